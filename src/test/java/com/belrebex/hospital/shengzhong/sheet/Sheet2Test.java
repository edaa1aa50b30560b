/*
 * Tests the reports screen Sheet2, reached through a submitted query. It checks the report list
 * with its read marks, a report's detail with item values coloured per row, and item explanations
 * shown in a dialog or, when none exists, offered as a web search. It covers the same lookups in
 * the landscape item list. It also drives responseHandler directly to check the failure toasts and
 * the guard against a second submission while one is pending.
 */
package com.belrebex.hospital.shengzhong.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.departmentlist.LandScapeActivity2;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Sheet2Test extends SheetScreens {

	@Test
	public void submittedReportsShowTheirDetailAndItemExplanations() throws Exception {
		Sheet2 reports = submitted(ID_CARD, RECORD_NO);
		ListView list = (ListView) reports.findViewById(R.id.lvSheetInformation);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("血常规", text(row(list, 0), R.id.tvText2));
		assertEquals("未查看", text(row(list, 0), R.id.tvText4));
		assertEquals("已查看", text(row(list, 1), R.id.tvText4));

		// Opening row 0 loads its detail asynchronously, so the detail panel is awaited before its
		// fields are read.
		click(list, 0);
		waitUntil(() -> shown(reports, R.id.ltSheetDetail));
		assertEquals("血常规", text(reports, R.id.tvSheetType));
		assertEquals("李明", text(reports, R.id.tvSheetDoc));
		ListView items = (ListView) reports.findViewById(R.id.lvSheetDetailInformation);
		assertEquals("白细胞计数", text(row(items, 0), R.id.tvsheet3));
		// Rows 0, 1 and 2 pin the value colours red, green and black.
		assertEquals(Color.RED, value(items, 0).getCurrentTextColor());
		assertEquals(Color.GREEN, value(items, 1).getCurrentTextColor());
		assertEquals(Color.BLACK, value(items, 2).getCurrentTextColor());
		click(items, 0);
		dialog("白细胞计数升高");

		// Row 3 has no explanation, so the dialog offers a web search. Its positive button starts
		// ACTION_VIEW with the item name as the wd query parameter.
		click(items, 3);
		press(dialog("没有找到条目的解释，是否要求百度一下？"), AlertDialog.BUTTON_POSITIVE);
		Intent search = started(reports);
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		assertEquals("嗜碱性粒细胞比率", search.getData().getQueryParameter("wd"));

		reports.onBackClicked(null);
		assertTrue(shown(reports, R.id.ltSheetMain));
		click(list, 1);
		// 详情请求失败：加载框收起并说明原因
		reports.responseHandler.handleMessage(message(1600, 500));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("连接网络失败，请检查网络", ShadowToast.getTextOfLatestToast());
		// Even after the failure toast, the second report's detail shows in Rt_Two with its
		// impression text and an empty doctor field.
		waitUntil(() -> shown(reports, R.id.Rt_Two));
		assertEquals("两肺未见明显异常。", text(reports, R.id.tvimpression));
		assertEquals("", text(reports, R.id.tvSheetDoc));
	}

	@Test
	public void theReportItemsInLandscapeExplainAnItem() {
		Sheet2 reports = submitted(ID_CARD, RECORD_NO);
		click((ListView) reports.findViewById(R.id.lvSheetInformation), 0);
		waitUntil(() -> shown(reports, R.id.ltSheetDetail));
		reports.findViewById(R.id.button_showDetial).performClick();
		LandScapeActivity2 landscape = open(started(reports), LandScapeActivity2.class);
		ListView items = (ListView) landscape.findViewById(R.id.show_detial);
		assertEquals(4, items.getAdapter().getCount());
		click(items, 1);
		dialog("血红蛋白是");
		click(items, 3);
		press(dialog("没有找到条目的解释，是否要求百度一下？"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("嗜碱性粒细胞比率", started(landscape).getData().getQueryParameter("wd"));
	}

	@Test
	public void theSubmissionAnswersTellWhatWentWrong() throws Exception {
		// An unknown record number gives the not-found toast and the list's empty view.
		Sheet2 unknown = submitted(ID_CARD, "999999");
		assertEquals("您输入的用户名或门诊号不存在!", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(unknown, R.id.emptyView));

		Intent intent = query(Robolectric.buildActivity(QuerySheet.class).setup().get(), ID_CARD, RECORD_NO);
		Sheet2 first = open(intent, Sheet2.class);
		// Waits until the first screen has message 0 pending, then opens a second screen from the
		// same intent. That screen gets the still-submitting toast.
		waitUntil(() -> first.responseHandler.hasMessages(0));
		open(intent, Sheet2.class);
		waitUntil(() -> "您的数据正在提交中，请稍后...".equals(ShadowToast.getTextOfLatestToast()));

		// Status 650 fed into the first screen's handler gives the 参数格式错误 (bad parameter format)
		// toast.
		first.responseHandler.handleMessage(message(5, 650));
		assertEquals("参数格式错误或不符合约定!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The value text of an item row, whose colour the detail test checks.
	 */
	static TextView value(ListView items, int position) {
		return (TextView) row(items, position).findViewById(R.id.tvsheet4);
	}

}
