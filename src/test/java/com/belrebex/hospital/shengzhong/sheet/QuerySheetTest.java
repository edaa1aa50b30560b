/*
 * Tests the lab query form. It loads date options asynchronously, checks the ID card and record
 * number, and starts the reports screen with idCard, docAdv and docTime extras. A form opened
 * later comes up prefilled with the last query, a click before the dates arrive is refused with a
 * toast, and the logged-out sheet screen offers the form from its first button.
 */
package com.belrebex.hospital.shengzhong.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.hospital.shengzhong.pockethospital.MainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class QuerySheetTest extends SheetScreens {

	@Test
	public void queryFromTheMainScreenIsPrefilledNextTime() {
		logIn();
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		MainActivity.rootView.findViewById(R.id.querySheetEntry).performClick();
		QuerySheet form = open(started(main), QuerySheet.class);
		// The time picker is opened only once dateOptions has entries, since its dialog lists
		// them.
		waitUntil(() -> form.dateOptions.length > 0);
		form.findViewById(R.id.sheet_query_content_edit_time).performClick();
		ListView options = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
		// The picker shows four options, and row 2 reads 最近90天 (last 90 days).
		assertEquals(4, options.getAdapter().getCount());
		assertEquals("最近90天", text(row(options, 2), android.R.id.text1));

		Intent reports = query(form, ID_CARD, RECORD_NO);
		assertEquals(ID_CARD, reports.getStringExtra("idCard"));
		assertEquals(RECORD_NO, reports.getStringExtra("docAdv"));
		// query picks option 1, 最近30天 (last 30 days), which is sent as docTime "30".
		assertEquals("30", reports.getStringExtra("docTime"));

		// A new form built without an intent shows the last query's ID, record number and date
		// label, so those values outlive the first form.
		QuerySheet again = Robolectric.buildActivity(QuerySheet.class).setup().get();
		assertEquals(ID_CARD, text(again, R.id.sheet_query_content_edit_id));
		assertEquals(RECORD_NO, text(again, R.id.sheet_query_content_edit_doctor));
		assertEquals("最近30天", text(again, R.id.sheet_query_content_edit_time));
		again.findViewById(R.id.cardExplainView).performClick();
		open(started(again), CardExplainActivity.class);
	}

	@Test
	public void aQueryBeforeTheDatesHaveComeAsksForTheDate() {
		query(Robolectric.buildActivity(QuerySheet.class).setup().get(), ID_CARD, RECORD_NO);
		// 表单已按上次填好，日期还没回来时就点查询
		QuerySheet again = Robolectric.buildActivity(QuerySheet.class).create().get();
		again.findViewById(R.id.sheet_query_content_btn).performClick();
		assertEquals("请选择查询日期", ShadowToast.getTextOfLatestToast());
		assertNull(started(again));
		// Waits for the date options anyway, so the form's pending request finishes inside this
		// test.
		waitUntil(() -> again.dateOptions.length > 0);
	}

	@Test
	public void anEmptyFieldOrARecordNumberNotOfDigitsStopsTheQuery() {
		QuerySheet form = Robolectric.buildActivity(QuerySheet.class).setup().get();
		query(form, ID_CARD, "");
		// An empty record number gives the empty-field toast, since the ID card, record number and
		// date must all be filled.
		assertEquals("用户名、门诊号、时间不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.sheet_query_content_edit_doctor)).setText("10a001");
		// A record number containing a letter fails a separate digits check, and no reports screen
		// starts.
		form.findViewById(R.id.sheet_query_content_btn).performClick();
		assertEquals("请填输入正确的病案号码！", ShadowToast.getTextOfLatestToast());
		assertNull(started(form));
	}

	@Test
	public void theLoggedOutSheetScreenOffersTheQueryForm() {
		SheetUnlogin screen = Robolectric.buildActivity(SheetUnlogin.class).setup().get();
		((ViewGroup) screen.findViewById(R.id.sheet_layout_btn)).getChildAt(0).performClick();
		open(started(screen), QuerySheet.class);
	}
}
