/*
 * Exercises the HealthPedia booking-record screen opened from the main screen: rows with date,
 * weekday and coloured status, pull-down refresh, cancelling, deleting and the jump to the floor
 * map. Before each test the hospital seed JSON is copied with one extra visit booked for today,
 * the copy's path goes into the stub.data system property, and HospitalServer is reset. The
 * records() and loaded() helpers give a screen whose list already has rows. cancel() returns the
 * next intent the screen started, which tests open as a fresh records screen.
 */
package com.belrebex.hospital.shengzhong.healthpedia;

import static com.belrebex.hospital.shengzhong.sheet.SheetScreens.dialog;
import static com.belrebex.hospital.shengzhong.sheet.SheetScreens.logIn;
import static com.belrebex.hospital.shengzhong.sheet.SheetScreens.open;
import static com.belrebex.hospital.shengzhong.sheet.SheetScreens.row;
import static com.belrebex.hospital.shengzhong.sheet.SheetScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.AppTest;
import com.belrebex.hospital.shengzhong.general.MyCard;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navigation.Navigation;
import com.belrebex.hospital.shengzhong.pockethospital.MainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.hospital.HospitalServer;

/** My booking records: the list with each date's weekday, refresh, cancel, delete and navigate. */
public class HealthPediaTest extends AppTest {

	/**
	 * Row positions in the five-row list: the visit booked three days ahead, and the one added for
	 * today in withComingVisits.
	 */
	static final int COMING = 3;
	static final int TODAY = 4;

	/** The stand-in seeded anew with one more visit booked, today's. */
	@Before
	public void withComingVisits() throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/hospital.json")),
				StandardCharsets.UTF_8));
		JSONArray visits = data.getJSONObject("sheet").getJSONArray("visits");
		// The added visit has daysAgo 0, so it falls on the day the test runs, the case the cancel
		// rule refuses.
		visits.put(new JSONObject().put("id", "V9001").put("user", "zhangsan").put("daysAgo", 0).put("time", "上午")
				.put("deptName", "眼科").put("doctorName", "").put("password", "330871").put("state", "booked"));
		Path file = Paths.get("target/healthpedia-hospital.json");
		Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("stub.data", file.toString());
		HospitalServer.reset();
	}

	@After
	public void sharedSeedAgain() {
		// System properties are global to the JVM, so without this the edited file path would stay
		// set for later test classes.
		System.clearProperty("stub.data");
	}

	/** The main screen's 我的挂号记录 entry, logged in, with the records loaded. */
	static HealthPedia records() {
		logIn();
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		MainActivity.rootView.findViewById(R.id.healthPediaEntry).performClick();
		return loaded(open(shadowOf(main).getNextStartedActivity(), HealthPedia.class));
	}

	static HealthPedia loaded(HealthPedia records) {
		// The null check comes first, so getCount is only asked of an adapter that exists; a count
		// above zero means the records have arrived.
		waitUntil(() -> records.listView.getAdapter() != null && records.listView.getAdapter().getCount() > 0);
		return records;
	}

	static String weekday(LocalDate date) {
		// getValue runs from 1 for Monday to 7 for Sunday, so minus one indexes the seven
		// characters; a Wednesday gives 3, index 2, and so 星期三.
		return "星期" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1);
	}

	static boolean shown(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Taps 取消预约 on the row and confirms; gives the intent that starts the records anew. */
	static Intent cancel(HealthPedia records, int position) {
		row(records.listView, position).findViewById(R.id.btncancel).performClick();
		AlertDialog confirm = dialog("确定取消吗？");
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The wait makes the next started intent be read only after the screen has begun to
		// finish.
		waitUntil(records::isFinishing);
		return shadowOf(records).getNextStartedActivity();
	}

	@Test
	public void theRecordsShowEachDateWithItsWeekdayAndAComingVisitIsCancelled() {
		HealthPedia records = records();
		ListView list = records.listView;
		assertEquals(5, list.getAdapter().getCount());
		LocalDate visit = LocalDate.now().plusDays(3);
		View coming = row(list, COMING);
		// The date line is the ISO date, four spaces, the weekday, five spaces, then the morning
		// slot; for a Friday visit it reads the date, then 星期五, then 上午 08:00-12:00.
		assertEquals(visit + "    " + weekday(visit) + "     上午 08:00-12:00", text(coming, R.id.tvRecordDate));
		assertEquals("科室：心血管内科", text(coming, R.id.tvDepartmentType));
		assertEquals("预约成功", text(coming, R.id.tvStatus));
		assertEquals(Color.GREEN, ((TextView) coming.findViewById(R.id.tvStatus)).getCurrentTextColor());
		assertEquals("120045", text(coming, R.id.tvRecordPassWord));
		assertTrue(shown(coming, R.id.btncancel) && shown(coming, R.id.get_position_image));
		assertTrue(!shown(coming, R.id.btndelete));
		LocalDate past = LocalDate.now().minusDays(2);
		View visited = row(list, 0);
		assertEquals(past + "    " + weekday(past) + "     上午 08:00-12:00", text(visited, R.id.tvRecordDate));
		assertEquals(Color.RED, ((TextView) visited.findViewById(R.id.tvStatus)).getCurrentTextColor());
		assertTrue(shown(visited, R.id.btndelete) && !shown(visited, R.id.btncancel));

		Intent again = cancel(records, COMING);
		waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		// The records are opened anew from the restart intent, and the same row now reads
		// cancelled with only the delete button.
		HealthPedia after = loaded(open(again, HealthPedia.class));
		View cancelled = row(after.listView, COMING);
		assertEquals("已取消", text(cancelled, R.id.tvStatus));
		assertTrue(shown(cancelled, R.id.btndelete) && !shown(cancelled, R.id.btncancel));
	}

	/** Pulls the list down past its header and lets go; gives the header. */
	static TextView pullDown(HealthPedia records) {
		TextView header = (TextView) records.pullDownListView.getChildAt(0);
		long down = SystemClock.uptimeMillis();
		// The finger goes down at y 10 and moves to 100 and then 400 before lifting, far enough
		// for the header to ask for release.
		records.pullDownListView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 10, 0));
		records.pullDownListView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
		records.pullDownListView.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
		assertEquals("松开刷新", header.getText().toString());
		records.pullDownListView.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, 50, 400, 0));
		assertEquals("正在刷新……", header.getText().toString());
		return header;
	}

	@Test
	public void aFailedRefreshFoldsTheHeaderAndAsksForTheLogInAgain() {
		HealthPedia records = records();
		// The token is spoiled only after the first load succeeded, so only the refresh request
		// fails.
		MyCardHelper.token = "expired";
		TextView header = pullDown(records);
		waitUntil(records::isFinishing);
		assertEquals(0, header.getLayoutParams().height);
		assertEquals(MyCard.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pullingDownReloadsAPastVisitIsDeletedAndNavigateOpensTheFloors() {
		HealthPedia records = records();
		ListAdapter before = records.listView.getAdapter();
		TextView header = pullDown(records);
		waitUntil(() -> records.listView.getAdapter() != before);
		assertEquals(0, header.getLayoutParams().height);

		row(records.listView, 0).findViewById(R.id.btndelete).performClick();
		dialog("是否确定删除？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> records.listView.getAdapter().getCount() == 4);
		// With the two-days-back row gone, row 0 is the visit five days back, compared by the
		// first ten characters, the ISO date.
		assertEquals(LocalDate.now().minusDays(5).toString(), text(row(records.listView, 0), R.id.tvRecordDate).substring(0, 10));

		// Cleared first so the wait below passes only once this tap sets it.
		Navigation.floorSelected = false;
		// The deletion moved every later row up one, so the coming visit is now at COMING - 1.
		View coming = row(records.listView, COMING - 1);
		coming.findViewById(R.id.get_position_image).performClick();
		waitUntil(() -> Navigation.floorSelected);
		assertEquals(Navigation.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
		// The row's department text must match the search text handed to Navigation.
		assertEquals("科室：" + Navigation.searchText, text(coming, R.id.tvDepartmentType));
	}

	@Test
	public void todaysVisitAndAnAlreadyCancelledOneCannotBeCancelled() {
		HealthPedia records = records();
		// This second screen loads before any cancel, so it keeps showing the coming visit as
		// booked.
		HealthPedia stale = loaded(Robolectric.buildActivity(HealthPedia.class).setup().get());
		cancel(records, TODAY);
		waitUntil(() -> "不能取消过期或当天的预约".equals(ShadowToast.getTextOfLatestToast()));

		cancel(loaded(Robolectric.buildActivity(HealthPedia.class).setup().get()), COMING);
		waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		// Cancelling through the out-of-date screen, after the visit was already cancelled from
		// another one, gives 暂时不能取消 instead of success.
		cancel(stale, COMING);
		waitUntil(() -> "暂时不能取消".equals(ShadowToast.getTextOfLatestToast()));
	}
}
