/*
 * Drives the HealthCard visit list through the SheetScreens helpers it extends. A past visit's row
 * opens the Sheet screen for that date, and a long press deletes the visit. A failed query, handed
 * straight to RecordListAdapter's static handler, shows its message as a toast and starts no
 * screen. Every test logs in first and waits for the list's adapter before touching rows.
 */
package com.belrebex.hospital.shengzhong.healthcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.belrebex.hospital.shengzhong.pockethospital.R;
import com.belrebex.hospital.shengzhong.sheet.Sheet;
import com.belrebex.hospital.shengzhong.sheet.SheetScreens;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HealthCardTest extends SheetScreens {

	@Test
	public void pastVisitsOpenTheSheetsOfTheirDateAndCanBeDeleted() {
		logIn();
		HealthCard card = Robolectric.buildActivity(HealthCard.class).setup().get();
		ListView visits = (ListView) card.findViewById(R.id.lvRecordListView);
		waitUntil(() -> visits.getAdapter() != null);
		String date = LocalDate.now().minusDays(5).toString();
		int visit = 0;
		// Scans down the rows for the visit dated five days back; the row's date text begins with
		// that ISO date.
		while (!text(row(visits, visit), R.id.tvRecordDate).startsWith(date)) {
			visit++;
		}
		assertTrue(text(row(visits, visit), R.id.tvRecordDate).matches(date + " +\\S+"));
		assertEquals("泌尿外科", text(row(visits, visit), R.id.tvDepartmentType));
		assertEquals("专家门诊", text(row(visits, visit), R.id.tvRecordDepartment));

		row(visits, visit).findViewById(R.id.btncancel).performClick();
		// A one-element array lets the lambda below store the started intent, since a lambda may
		// only capture effectively final locals.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = started(card)) != null);
		Sheet sheets = open(next[0], Sheet.class);
		ListView list = (ListView) sheets.findViewById(R.id.lvSheetInformation);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("尿常规", text(row(list, 0), R.id.tvText2));
		click(list, 0);
		waitUntil(() -> shown(sheets, R.id.ltSheetDetail));
		assertEquals("尿常规", text(sheets, R.id.tvSheetType));

		// The count is taken before the long press so the wait below can detect exactly one row
		// gone.
		int count = visits.getAdapter().getCount();
		visits.getOnItemLongClickListener().onItemLongClick(visits, null, visit, 0);
		press(dialog("您确定要删除吗？"), AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> visits.getAdapter().getCount() == count - 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedDateQueryIsToldAndOpensNoSheets() throws Exception {
		logIn();
		HealthCard card = Robolectric.buildActivity(HealthCard.class).setup().get();
		waitUntil(() -> ((ListView) card.findViewById(R.id.lvRecordListView)).getAdapter() != null);
		// The handler is called directly on the test thread, so the toast can be checked at once
		// without waiting.
		RecordListAdapter.handler.handleMessage(message(0, 616, "请重新登录"));
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
		assertNull(started(card));
	}
}
