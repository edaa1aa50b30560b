/*
 * Covers the Experts screen in its two uses: expert booking, reached from the booking hub, and
 * browsing the departments' doctors, reached from 就诊导航. Most tests start the app from the splash
 * screen with saved credentials so that the card screen logs in on its way through. They then walk
 * the panels through static list fields, using helpers like those of ordinary booking. Replies are
 * awaited by polling, and one test gives requestHandler hand-built replies. The photo test renders
 * natively so it can read pixel colours of the images it fetched.
 */
package com.belrebex.hospital.shengzhong.experts;

import static com.belrebex.hospital.shengzhong.departmentlist.BookingScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.AppTest;
import com.belrebex.hospital.shengzhong.appointment.Appointment;
import com.belrebex.hospital.shengzhong.general.MyCard;
import com.belrebex.hospital.shengzhong.jiuzhengdaohang.JiuZhenDaoHang;
import com.belrebex.hospital.shengzhong.pockethospital.Loading;
import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Expert booking, expert search, the departments' doctors and the experts' photos. */
public class ExpertsTest extends AppTest {

	/** The app's start with the seeded account saved: splash, card (logging in), main screen. */
	static NewMainActivity startLoggedIn() {
		// The credentials must be saved before Loading is built, because the startup chain reads
		// them on its way through.
		SharedPreferences state = RuntimeEnvironment.getApplication().getSharedPreferences("State", Context.MODE_PRIVATE);
		state.edit().putString("IfFirstLogin", "true").putString("user_name", "zhangsan").putString("user_password", "123456")
				.commit();
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		// Advance the clock past the splash screen's wait before following it to the card screen.
		idleFor(2000);
		MyCard card = follow(loading, MyCard.class);
		NewMainActivity main = follow(card, NewMainActivity.class);
		// Login counts as finished only once both a token and LoginState 1 are stored.
		waitUntil(() -> state.getString("token", null) != null && state.getInt("LoginState", 0) == 1);
		return main;
	}

	/** Main screen → 预约挂号 → 专家预约, with the categories shown. */
	static Experts expertBooking() {
		NewMainActivity main = startLoggedIn();
		main.findViewById(R.id.appointmentEntry).performClick();
		Appointment hub = follow(main, Appointment.class);
		tap(hub, "专家预约");
		Experts experts = follow(hub, Experts.class);
		// A count above zero marks the category reply as handled.
		waitUntil(() -> Experts.mainExpertList.getCount() > 0);
		return experts;
	}

	static void clickRow(ListView list, String text) {
		shadowOf(list).clickFirstItemContainingText(text);
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void back(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Category 内科 → 心血管内科 → its experts listed. */
	static void openCardiology(Experts experts) {
		clickRow(Experts.mainExpertList, "内科");
		waitUntil(() -> Experts.secondaryExpertList.getCount() > 0);
		assertEquals("内科:", text(experts, R.id.tvDepartment));
		clickRow(Experts.secondaryExpertList, "心血管内科");
		// Two experts are expected for cardiology, so wait for both the adapter and that count.
		waitUntil(() -> Experts.detailList.getAdapter() != null && Experts.detailList.getCount() == 2);
	}

	/** The number buttons of the slot panel. */
	static RadioButton slot(Experts experts, String label) {
		// Unlike the ordinary-booking helper, this returns null for a missing label, so tests can
		// assert that a booked slot is gone.
		RadioGroup group = (RadioGroup) experts.findViewById(R.id.rgPaiban);
		for (int i = 0; i < group.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) group.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				RadioButton b = (RadioButton) row.getChildAt(j);
				if (b.getText().toString().equals(label)) {
					return b;
				}
			}
		}
		return null;
	}

	/** Submits the chosen number, confirms it, and returns the booking password shown. */
	static String submitAndConfirm(Experts experts) {
		// Calls the submit handler directly with a null view.
		experts.onExpSubmitClicked(null);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().startsWith("您好！你当前在省中医院预约的是"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The result dialog is told apart from the confirm dialog by its message prefix.
		waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("预约取号密码："));
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("预约已提交，请耐心等待预约结果", shadowOf(result).getTitle().toString());
		// Strip the prefix to leave the password, e.g. 预约取号密码：482910 becomes 482910, which must be
		// exactly six digits.
		String password = shadowOf(result).getMessage().toString().substring("预约取号密码：".length());
		assertTrue(password.matches("\\d{6}"));
		return password;
	}

	@Test
	public void bookAnExpertByCategoryDepartmentAndNumber() {
		Experts experts = expertBooking();
		openCardiology(experts);
		assertEquals("心血管内科:", text(experts, R.id.tvDepartment1));
		// Rows are built straight from the adapter, so rows that are not laid out can be read too.
		View first = Experts.detailList.getAdapter().getView(0, null, Experts.detailList);
		assertEquals("李明华", ((TextView) first.findViewById(R.id.tvname)).getText().toString());
		assertEquals("主任医师", ((TextView) first.findViewById(R.id.tvtitle)).getText().toString());
		assertEquals("剩10", ((TextView) first.findViewById(R.id.expert_num)).getText().toString());
		View second = Experts.detailList.getAdapter().getView(1, null, Experts.detailList);
		assertEquals("无号", ((TextView) second.findViewById(R.id.expert_num)).getText().toString());

		clickRow(Experts.detailList, "李明华");
		assertTrue(shown(experts, R.id.ltExpConcents));
		assertEquals("冠心病、高血压、心力衰竭的诊治", text(experts, R.id.tvExpIntroduction));
		shadowOf(Experts.scheduleList).performItemClick(0);
		waitUntil(() -> shown(experts, R.id.ltExpPaiban));
		assertEquals("心血管内科", text(experts, R.id.tvExpDepartment));
		assertEquals("张三", text(experts, R.id.tvExpName1));
		assertNotNull(slot(experts, "06号"));

		slot(experts, "03号").performClick();
		assertEquals("20元", text(experts, R.id.tvExpCost));
		// Expert slots carry their own quarter-hour time, e.g. 03号 at 08:30-08:45.
		assertTrue(text(experts, R.id.tvExpPaiban).endsWith("08:30-08:45       第3位"));
		submitAndConfirm(experts);

		// the number is taken now: the schedule's numbers come back without it
		back(experts);
		shadowOf(Experts.scheduleList).performItemClick(0);
		// Wait for 06号 as well, so the panel shows the refreshed numbers before checking that 03号
		// is gone.
		waitUntil(() -> shown(experts, R.id.ltExpPaiban) && slot(experts, "06号") != null);
		assertNull(slot(experts, "03号"));
	}

	@Test
	public void searchAnExpertByNameThenBook() {
		Experts experts = expertBooking();
		EditText search = (EditText) experts.findViewById(R.id.searchEditText);
		// Focus is given before typing, as a user would; the no-focus back test shows the search
		// runs without it too.
		search.requestFocus();
		search.setText("陈");
		waitUntil(() -> shown(experts, R.id.searchLietView) && experts.searchListView.getCount() == 1);
		// The search results replace the category panel entirely.
		assertEquals(View.GONE, experts.findViewById(R.id.ltExpMain).getVisibility());

		clickRow(experts.searchListView, "陈静");
		waitUntil(() -> shown(experts, R.id.ltExpConcents));
		assertEquals("陈静", text(experts, R.id.tvExpName));
		assertEquals(View.GONE, experts.searchListView.getVisibility());
		shadowOf(Experts.scheduleList).performItemClick(0);
		waitUntil(() -> shown(experts, R.id.ltExpPaiban));
		assertEquals("消化内科", text(experts, R.id.tvExpDepartment));
		slot(experts, "01号").performClick();
		submitAndConfirm(experts);
	}

	/** Main screen → 就诊导航 → 科室医生, with the departments shown. */
	static Experts doctorsBrowsing(NewMainActivity main) {
		main.findViewById(R.id.triageEntry).performClick();
		JiuZhenDaoHang hub = follow(main, JiuZhenDaoHang.class);
		hub.findViewById(R.id.btnKeshiyisheng).performClick();
		Experts experts = follow(hub, Experts.class);
		// Here the first list holds the departments directly, three of them, with no category
		// level.
		waitUntil(() -> Experts.mainExpertList.getCount() == 3);
		return experts;
	}

	@Test
	public void browseTheDepartmentsDoctors() {
		Experts experts = doctorsBrowsing(startLoggedIn());
		// The title follows the panel: 科室列表, then 医师列表, then 医师详情.
		assertEquals("科室列表", text(experts, R.id.biaoti));
		clickRow(Experts.mainExpertList, "心血管内科");
		waitUntil(() -> Experts.detailList.getAdapter() != null && Experts.detailList.getCount() == 2);
		assertEquals("医师列表", text(experts, R.id.biaoti));
		View row = Experts.detailList.getAdapter().getView(0, null, Experts.detailList);
		assertEquals("从事心血管内科临床工作三十年，擅长冠心病介入治疗。", ((TextView) row.findViewById(R.id.tvspeciality)).getText().toString());

		clickRow(Experts.detailList, "李明华");
		assertEquals("医师详情", text(experts, R.id.biaoti));
		assertTrue(shown(experts, R.id.deptDoctorIntoLayout));
		assertEquals("周一上午、周三下午 门诊楼3楼专家诊室", text(experts, R.id.workTime));
		assertEquals("省医学会心血管病分会委员", text(experts, R.id.partTimeJob));
		assertEquals("主持省级课题三项，发表论文四十余篇", text(experts, R.id.teachResult));

		// a doctor without part-time posts or results shows none, not "null" nor the last doctor's
		back(experts);
		assertEquals("医师列表", text(experts, R.id.biaoti));
		clickRow(Experts.detailList, "王建国");
		assertEquals("周二上午 门诊楼3楼", text(experts, R.id.workTime));
		// Empty fields must read as empty strings.
		assertEquals("", text(experts, R.id.partTimeJob));
		assertEquals("", text(experts, R.id.teachResult));
	}

	@Test
	public void searchTheDoctorsByName() {
		Experts experts = doctorsBrowsing(startLoggedIn());
		EditText search = (EditText) experts.findViewById(R.id.searchEditText);
		search.requestFocus();
		search.setText("李");
		waitUntil(() -> shown(experts, R.id.searchLietView) && experts.searchListView.getCount() == 2);
		clickRow(experts.searchListView, "李国强");
		assertEquals("李国强", text(experts, R.id.tvExpName));
		assertEquals("周五上午 门诊楼5楼", text(experts, R.id.workTime));
		assertEquals(View.GONE, experts.searchListView.getVisibility());
		back(experts);
		// Back from a doctor found by search returns to the search results, not to the department
		// list.
		assertTrue(shown(experts, R.id.searchLietView) && !shown(experts, R.id.ltExpConcents));
	}

	@Test
	public void doctorsAskALoggedOutUserToLogIn() {
		// Only IfFirstLogin is saved, with no user name or password, so the main screen starts
		// logged out.
		RuntimeEnvironment.getApplication().getSharedPreferences("State", Context.MODE_PRIVATE).edit()
				.putString("IfFirstLogin", "true").commit();
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		main.findViewById(R.id.triageEntry).performClick();
		JiuZhenDaoHang hub = follow(main, JiuZhenDaoHang.class);
		hub.findViewById(R.id.btnKeshiyisheng).performClick();
		// The doctors entry must send a logged-out user to the card screen instead.
		follow(hub, MyCard.class);
	}

	/** Whether the view shows the stand-in's photo (a solid #4D8EB0), not the grey placeholder. */
	static boolean showsPhoto(ImageView view) {
		// Anything other than a bitmap drawable, including no drawable at all, counts as no photo.
		if (!(view.getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		// Sums the absolute channel differences at the centre pixel, and a sum under 12 matches.
		// For example, (0x50,0x8E,0xB0) differs by 3 and matches, while (0x80,0x80,0x80) differs
		// by 51+14+48=113 and does not.
		return Math.abs(Color.red(pixel) - 0x4D) + Math.abs(Color.green(pixel) - 0x8E) + Math.abs(Color.blue(pixel) - 0xB0) < 12;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void expertPhotosAreFetchedCachedAndShownOrThePlaceholder() {
		Experts experts = expertBooking();
		openCardiology(experts);
		ListView list = Experts.detailList;
		// The fetched image is expected under external storage, in the expert folder, named after
		// the expert's tag.
		File cached = new File(Environment.getExternalStorageDirectory(), "expert/e101.png");
		// Rows are found by their ImageView tag; wait until the file is cached and the photo is
		// drawn.
		waitUntil(() -> cached.exists() && showsPhoto((ImageView) list.findViewWithTag("e101")));
		ImageView none = (ImageView) list.findViewWithTag("e102");
		// The expert without a photo still gets a bitmap, but not in the photo's colour.
		assertTrue(none.getDrawable() instanceof BitmapDrawable && !showsPhoto(none));

		// the detail shows the cached copy
		clickRow(list, "李明华");
		// The detail panel must show the same photo.
		assertTrue(showsPhoto((ImageView) experts.findViewById(R.id.ivExpIamge)));
	}

	@Test
	public void backStepsThroughThePanels() {
		Experts experts = expertBooking();
		openCardiology(experts);
		clickRow(Experts.detailList, "李明华");
		shadowOf(Experts.scheduleList).performItemClick(0);
		waitUntil(() -> shown(experts, R.id.ltExpPaiban));

		back(experts);
		assertTrue(shown(experts, R.id.ltExpConcents) && !shown(experts, R.id.ltExpPaiban));
		back(experts);
		assertTrue(shown(experts, R.id.ltExpDetail) && !shown(experts, R.id.ltExpConcents));
		back(experts);
		assertTrue(shown(experts, R.id.ltExpMain1) && !shown(experts, R.id.ltExpDetail));
		back(experts);
		// The fourth back leaves the department list for the categories, with the search bar shown
		// again.
		assertTrue(shown(experts, R.id.ltExpMain) && shown(experts, R.id.searchRelativeLayout));
		back(experts);
		assertTrue(experts.isFinishing());
	}

	@Test
	public void noNumberChosenOrAnUnbookableDayIsRefused() {
		Experts experts = expertBooking();
		openCardiology(experts);
		clickRow(Experts.detailList, "李明华");
		// the third day is 停诊: tapping it asks nothing
		shadowOf(Experts.scheduleList).performItemClick(2);
		// Advance time so that any reply to the tap would have been handled before checking that
		// nothing opened.
		idleFor(500);
		assertTrue(shown(experts, R.id.ltExpConcents) && !shown(experts, R.id.ltExpPaiban));

		shadowOf(Experts.scheduleList).performItemClick(0);
		waitUntil(() -> shown(experts, R.id.ltExpPaiban));
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		experts.onExpSubmitClicked(null);
		assertEquals("请选择就诊时间", ShadowToast.getTextOfLatestToast());
		// The same dialog identity means no confirm dialog was opened.
		assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());

		// a number chosen, then the panel left: the choice does not carry over
		slot(experts, "02号").performClick();
		back(experts);
		shadowOf(Experts.scheduleList).performItemClick(0);
		waitUntil(() -> shown(experts, R.id.ltExpPaiban));
		experts.onExpSubmitClicked(null);
		assertEquals("请选择就诊时间", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backFromTheSearchResultsWithNothingFocused() {
		Experts experts = expertBooking();
		EditText search = (EditText) experts.findViewById(R.id.searchEditText);
		search.setText("陈");
		waitUntil(() -> shown(experts, R.id.searchLietView) && experts.searchListView.getCount() == 1);
		// Back with search results shown clears the text and restores the categories, even though
		// the box never had focus.
		back(experts);
		assertTrue(shown(experts, R.id.ltExpMain) && !shown(experts, R.id.searchLietView));
		assertEquals("", search.getText().toString());
	}

	@Test
	public void repliesOf200WithNoBodyShowEmptyLists() {
		Experts experts = expertBooking();
		// Hand-built 200 replies with no body: 120 shows the empty label instead of its list, 4
		// hides the search results, and 150 shows the empty expert label.
		experts.requestHandler.handleMessage(reply(120, 200, null));
		assertTrue(shown(experts, R.id.tvExpMainList1) && !shown(experts, R.id.lvExpMainList1));
		experts.requestHandler.handleMessage(reply(4, 200, null));
		assertEquals(View.GONE, experts.searchListView.getVisibility());
		experts.requestHandler.handleMessage(reply(150, 200, null));
		assertTrue(shown(experts, R.id.tvExpDetailList) && !shown(experts, R.id.lvExpDetailList));
	}

	@Test
	public void emptySearchTextBringsTheListBack() {
		Experts experts = expertBooking();
		EditText search = (EditText) experts.findViewById(R.id.searchEditText);
		search.requestFocus();
		search.setText("李");
		waitUntil(() -> shown(experts, R.id.searchLietView) && experts.searchListView.getCount() == 2);
		// Clearing the text brings back the category panel and list at once, with no wait.
		search.setText("");
		assertTrue(shown(experts, R.id.ltExpMain) && shown(experts, R.id.lvExpMainList));
		assertEquals(View.GONE, experts.searchListView.getVisibility());
	}
}
