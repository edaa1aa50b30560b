/*
 * Exercises ordinary booking from end to end. Static helpers walk the Department screen from the
 * hub's category list to a department, then its schedule rows and a numbered slot, then through
 * the confirm dialog to the result dialog, and the tests chain these helpers. The lists and the
 * message handler are reached through the screen's fields, some of them static on the class, and
 * waits poll until replies have been handled. Several tests give the handler hand-built replies
 * directly, so that empty or failed answers can be reached. The back key and the 返回 button are
 * checked to step back one panel at a time.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.appointment.Appointment;
import com.belrebex.hospital.shengzhong.general.MyCard;
import com.belrebex.hospital.shengzhong.healthpedia.HealthPedia;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.time.LocalDate;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ordinary booking: by category and department, by keyword search, and the rules they rest on. */
public class DepartmentTest extends BookingScreens {

	/**
	 * The day that cardiology's first schedule row is expected to book, in LocalDate's ISO form
	 * yyyy-MM-dd, spliced into the expected panel text and confirm message.
	 */
	private static final String TOMORROW = LocalDate.now().plusDays(1).toString();

	/** The hub's 普通预约, with the categories listed. */
	static Department ordinaryBooking(Appointment hub) {
		tap(hub, "普通预约");
		Department department = follow(hub, Department.class);
		// The category list fills only after a reply, so counting waits until an adapter is set;
		// three categories are expected.
		waitUntil(() -> Department.mainListView.getAdapter() != null);
		assertEquals(3, Department.mainListView.getCount());
		return department;
	}

	/** 内科 → 心血管内科, with its introduction and schedules shown. */
	static void openCardiology(Department department) {
		shadowOf(Department.mainListView).clickFirstItemContainingText("内科");
		waitUntil(() -> Department.detailListView.getAdapter() != null);
		shadowOf(Department.detailListView).clickFirstItemContainingText("心血管内科");
		// The department's introduction panel turning visible marks its reply as handled.
		waitUntil(() -> shown(department, R.id.ltDeptConcents));
	}

	/** Taps a row of the schedules and waits for its numbers. */
	static void openSchedule(Department department, int row) {
		// performItemClick with a null view calls the list's item-click listener for that position
		// without needing the row to be laid out.
		schedules(department).performItemClick(null, row, 0);
		waitUntil(() -> shown(department, R.id.ltDeptPaiban));
	}

	static ListView schedules(Department department) {
		return (ListView) department.findViewById(R.id.lvDeptConcentList);
	}

	/**
	 * Slots sit in rows nested inside the RadioGroup, so both levels are searched, and every child
	 * of a row is cast to RadioButton. A missing label fails the test instead of returning null,
	 * so callers can click the result directly, and a bare call such as number(department, "05号")
	 * works as an assertion that the slot exists.
	 */
	static RadioButton number(Department department, String label) {
		RadioGroup group = (RadioGroup) department.findViewById(R.id.rgPaiban);
		for (int i = 0; i < group.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) group.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				if (((RadioButton) row.getChildAt(j)).getText().toString().equals(label)) {
					return (RadioButton) row.getChildAt(j);
				}
			}
		}
		throw new AssertionError("no number " + label);
	}

	/** Submits the chosen number, confirms it, and returns the booking result dialog. */
	static AlertDialog submitAndConfirm(Department department, String expectedMessage) {
		department.findViewById(R.id.btDeptSubmit).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(confirm).getTitle().toString());
		assertEquals(expectedMessage, shadowOf(confirm).getMessage().toString());
		assertEquals("稍后预约", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Only the negative button's label is checked; the positive one is pressed to go ahead,
		// and the confirm dialog is returned so the caller can wait for a newer one.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return confirm;
	}

	/** Waits for the booking result after the confirmation, and returns it. */
	static AlertDialog assertBooked(AlertDialog confirm) {
		// The result arrives after a reply, so wait until the latest dialog is no longer the
		// confirm one, compared by identity.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("预约已提交，请耐心等待预约结果", shadowOf(result).getTitle().toString());
		// The message must be the prefix followed by exactly six digits, e.g. 预约取号密码：123456; five
		// or seven digits fail.
		assertTrue(shadowOf(result).getMessage().toString().matches("预约取号密码：\\d{6}"));
		assertEquals("我的挂号记录", result.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		return result;
	}

	static boolean shown(Department department, int id) {
		return department.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String text(Department department, int id) {
		return ((TextView) department.findViewById(id)).getText().toString();
	}

	static String count(ListView list, int row) {
		// getChildAt counts the list's laid-out child views, so row is a position among the rows
		// on screen, not an adapter position.
		return ((TextView) list.getChildAt(row).findViewById(R.id.textnumber)).getText().toString();
	}

	static void back(Department department) {
		// Calls onKeyDown directly, so only the activity's own back handling is exercised.
		department.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void bookANumberByCategoryAndDepartment() {
		Department department = ordinaryBooking(bookingHub());
		shadowOf(Department.mainListView).clickFirstItemContainingText("内科");
		waitUntil(() -> Department.detailListView.getAdapter() != null);
		assertEquals("内科:", text(department, R.id.tvDepartment));
		// Choosing a category hides the category panel in favour of the department list.
		assertFalse(shown(department, R.id.ltDeptMain));
		// Row 0 and row 2 cover the two forms the count label takes: a remaining count such as 剩6,
		// and 无号.
		assertEquals("剩6", count(Department.detailListView, 0));
		assertEquals("无号", count(Department.detailListView, 2));

		shadowOf(Department.detailListView).clickFirstItemContainingText("心血管内科");
		waitUntil(() -> shown(department, R.id.ltDeptConcents));
		assertEquals("心血管内科:", text(department, R.id.tvDeptName));
		assertTrue(text(department, R.id.tvDeptIntroduction).startsWith("心血管内科诊治高血压"));
		assertEquals(3, schedules(department).getCount());

		openSchedule(department, 0);
		assertEquals("张三", text(department, R.id.tvDeptName1));
		assertEquals("省中医院", text(department, R.id.tvDeptHospital));
		assertEquals("心血管内科", text(department, R.id.tvDeptDepartment));
		// Called only to assert that slot 05号 exists; number throws if it does not.
		number(department, "05号");
		number(department, "03号").performClick();
		// The panel text joins the date, the session time and the slot's place with fixed runs of
		// spaces, so any change in spacing breaks this check.
		assertEquals(TOMORROW + "  08:00-11:30       第3位", text(department, R.id.tvDeptPaiban));
		assertEquals("10元", text(department, R.id.tvDeptCost));

		AlertDialog result = assertBooked(submitAndConfirm(department,
				"您好！你当前在省中医院预约的是心血管内科,就诊时间：" + TOMORROW + " 08:00-11:30"));
		// The positive button only closes the booking screen; the negative one, used in the search
		// test, leads on to the records.
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(department::isFinishing);
	}

	@Test
	public void searchADepartmentThenBookANumber() {
		Department department = ordinaryBooking(bookingHub());
		// Changing the text starts the search by itself, with no submit, and the results replace
		// the category list.
		department.searchEditText.setText("外");
		waitUntil(() -> shown(department, R.id.searchLietView));
		assertFalse(Department.mainListView.isShown());
		assertEquals(1, department.searchListView.getCount());

		department.searchListView.performItemClick(null, 0, 0);
		waitUntil(() -> shown(department, R.id.ltDeptConcents));
		assertEquals("普外科:", text(department, R.id.tvDeptName));
		openSchedule(department, 0);
		number(department, "01号").performClick();
		// The 普外科 schedule falls two days ahead, unlike cardiology's first row, which falls
		// tomorrow.
		String day = LocalDate.now().plusDays(2).toString();
		AlertDialog result = assertBooked(
				submitAndConfirm(department, "您好！你当前在省中医院预约的是普外科,就诊时间：" + day + " 08:00-11:30"));
		result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(department::isFinishing);
		// After closing, the negative button 我的挂号记录 leads to the records screen, HealthPedia.
		follow(department, HealthPedia.class);
	}

	@Test
	public void blankSearchTextShowsTheFullListAndItsCountsAgain() {
		Department department = ordinaryBooking(bookingHub());
		department.searchEditText.setText("内科");
		waitUntil(() -> shown(department, R.id.searchLietView));
		// Whitespace-only text counts as blank: the results hide at once, without a wait, and the
		// category list returns.
		department.searchEditText.setText("  ");
		assertFalse(shown(department, R.id.searchLietView));
		assertTrue(Department.mainListView.isShown());

		shadowOf(Department.mainListView).clickFirstItemContainingText("内科");
		waitUntil(() -> Department.detailListView.getAdapter() != null);
		// The counts must still render after the search has been cleared.
		assertEquals("剩6", count(Department.detailListView, 0));
	}

	@Test
	public void onlyBookableScheduleRowsAct() {
		Department department = ordinaryBooking(bookingHub());
		openCardiology(department);
		// Keep the latest dialog so that an unchanged identity proves the stopped row opened
		// nothing, not even a progress dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		// row 1 is stopped (停诊)
		schedules(department).performItemClick(null, 1, 0);
		assertSame(before, ShadowDialog.getLatestDialog());
		assertFalse(shown(department, R.id.ltDeptPaiban));
		openSchedule(department, 0);

		// the same on the search path
		back(department);
		back(department);
		back(department);
		department.searchEditText.setText("心血管");
		waitUntil(() -> shown(department, R.id.searchLietView));
		department.searchListView.performItemClick(null, 0, 0);
		waitUntil(() -> shown(department, R.id.ltDeptConcents));
		before = ShadowDialog.getLatestDialog();
		schedules(department).performItemClick(null, 1, 0);
		assertSame(before, ShadowDialog.getLatestDialog());
		assertFalse(shown(department, R.id.ltDeptPaiban));
	}

	@Test
	public void submittingWithNoNumberChosenIsRefused() {
		Department department = ordinaryBooking(bookingHub());
		openCardiology(department);
		openSchedule(department, 0);
		assertRefused(department);

		// a number chosen, then back: the schedule opened again has none chosen
		number(department, "02号").performClick();
		back(department);
		// Reopening row 0 must start with no slot chosen, so the refusal repeats.
		openSchedule(department, 0);
		assertRefused(department);
	}

	static void assertRefused(Department department) {
		Dialog before = ShadowDialog.getLatestDialog();
		// Compare toast counts as well as the latest text, so a toast left over from an earlier
		// step cannot pass the check.
		int toasts = ShadowToast.shownToastCount();
		department.findViewById(R.id.btDeptSubmit).performClick();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("请选择就诊时间", ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aNumberTakenMeanwhileIsToldAndSubmitWorksAgain() {
		Department department = ordinaryBooking(bookingHub());
		openCardiology(department);
		openSchedule(department, 0);
		number(department, "04号").performClick();
		String message = "您好！你当前在省中医院预约的是心血管内科,就诊时间：" + TOMORROW + " 08:00-11:30";
		assertBooked(submitAndConfirm(department, message));
		// Booking 04号 a second time after it succeeded must be answered with a toast, and the
		// submit button must be enabled again afterwards.
		number(department, "04号").performClick();
		submitAndConfirm(department, message);
		waitUntil(() -> "该号已被预约，请选择其他号".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(department.findViewById(R.id.btDeptSubmit).isEnabled());
	}

	@Test
	public void aSessionLostBeforeTheNumbersSendsTheUserToLogInAgain() {
		Appointment hub = bookingHub();
		// Replace the saved token, so later requests no longer carry the one the login stored.
		hub.getSharedPreferences("State", 0).edit().putString("token", "lost").commit();
		Department department = ordinaryBooking(hub);
		openCardiology(department);
		schedules(department).performItemClick(null, 0, 0);
		waitUntil(department::isFinishing);
		follow(department, MyCard.class);
		// LoginState must be reset to 0; reading it with a default of 1 makes a missing key fail
		// as well.
		assertEquals(0, hub.getSharedPreferences("State", 0).getInt("LoginState", 1));

		// on the search path the spinner goes away with the failed reply, and login starts again
		Department search = ordinaryBooking(hub);
		search.searchEditText.setText("外");
		waitUntil(() -> shown(search, R.id.searchLietView));
		search.searchListView.performItemClick(null, 0, 0);
		waitUntil(() -> shown(search, R.id.ltDeptConcents));
		schedules(search).performItemClick(null, 0, 0);
		// Take the progress dialog right after the tap, before the reply is handled, so that it
		// can be seen to close.
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		waitUntil(() -> !spinner.isShowing());
		assertFalse(shown(search, R.id.ltDeptPaiban));
		assertTrue(search.isFinishing());
		follow(search, MyCard.class);

		// the same for the search's own reply and its detail reply
		for (int what : new int[] {1, 2}) {
			// Messages 1 and 2 are given straight to the handler with code 616 and no body,
			// without any request; each must finish the screen and open the card.
			Department lost = ordinaryBooking(hub);
			lost.handler.handleMessage(reply(what, 616, null));
			assertTrue(lost.isFinishing());
			follow(lost, MyCard.class);
		}
	}

	@Test
	public void repliesOf200WithNoBodyShowAnEmptyListOrAnError() {
		Department department = ordinaryBooking(bookingHub());
		// Hand-built replies with code 200 and no body: kind 800 must show the empty-category
		// label, 120 the empty-department label, and 140 a generic error toast.
		department.handler.handleMessage(reply(800, 200, null));
		assertTrue(shown(department, R.id.tvDeptMainList));
		department.handler.handleMessage(reply(120, 200, null));
		assertTrue(shown(department, R.id.tvDeptDetailList));
		department.handler.handleMessage(reply(140, 200, null));
		assertEquals("发生了未知错误！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptySearchResultLeavesTheShownResultsWorking() {
		Department department = ordinaryBooking(bookingHub());
		department.searchEditText.setText("外");
		waitUntil(() -> shown(department, R.id.searchLietView));
		// An empty array arriving as a search reply must not wipe out the one result already
		// listed.
		department.handler.handleMessage(reply(1, 200, new JSONArray()));
		assertEquals(1, department.searchListView.getCount());
		department.searchListView.performItemClick(null, 0, 0);
		waitUntil(() -> shown(department, R.id.ltDeptConcents));
		assertEquals("普外科:", text(department, R.id.tvDeptName));
	}

	@Test
	public void backStepsThroughThePanelsOneByOne() {
		Appointment hub = bookingHub();
		Department department = ordinaryBooking(hub);
		openCardiology(department);
		openSchedule(department, 0);
		// Each back hides the current panel and shows the one before it: slots, introduction,
		// department list, categories; then the screen finishes.
		back(department);
		assertTrue(shown(department, R.id.ltDeptConcents));
		assertFalse(shown(department, R.id.ltDeptPaiban));
		back(department);
		assertTrue(shown(department, R.id.ltDeptDetail));
		assertFalse(shown(department, R.id.ltDeptConcents));
		back(department);
		assertTrue(shown(department, R.id.ltDeptMain));
		assertFalse(shown(department, R.id.ltDeptDetail));
		back(department);
		assertTrue(department.isFinishing());

		// the search path, with the 返回 button
		Department search = ordinaryBooking(hub);
		search.searchEditText.setText("外");
		waitUntil(() -> shown(search, R.id.searchLietView));
		search.searchListView.performItemClick(null, 0, 0);
		waitUntil(() -> shown(search, R.id.ltDeptConcents));
		openSchedule(search, 0);
		tap(search, "返回");
		assertTrue(shown(search, R.id.ltDeptConcents));
		assertFalse(shown(search, R.id.ltDeptPaiban));
		tap(search, "返回");
		assertTrue(shown(search, R.id.searchLietView));
		assertFalse(shown(search, R.id.ltDeptConcents));
		// On the search path the third 返回 clears the search text and shows the categories instead
		// of closing; only the fourth closes.
		tap(search, "返回");
		assertEquals("", search.searchEditText.getText().toString());
		assertTrue(Department.mainListView.isShown());
		assertFalse(search.isFinishing());
		tap(search, "返回");
		assertTrue(search.isFinishing());

		// 首页 closes the booking screens
		Department again = ordinaryBooking(hub);
		// 首页 must finish both this screen and the hub beneath it.
		tap(again, "首页");
		assertTrue(again.isFinishing());
		assertTrue(hub.isFinishing());
	}
}
