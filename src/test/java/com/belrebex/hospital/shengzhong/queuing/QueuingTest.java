/*
 * Exercises the queuing screen: the account's own queue entries and their detail, browsing or
 * searching departments for their current calls, paying an unpaid fee from the balance, and
 * subscribing to call alerts through a booking form that starts a push service. The screen is
 * opened the way the main screen's entry starts it. It swaps panels in place, so Back steps
 * through the panels before it finishes the activity. Replies come asynchronously from a server
 * stub keyed by account, so most checks wait on row counts or visibility. The last two tests feed
 * replies straight to each screen's handler.
 */
package com.belrebex.hospital.shengzhong.queuing;

import static com.belrebex.hospital.shengzhong.sheet.SheetScreens.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.AppTest;
import com.belrebex.hospital.shengzhong.androidpn.client.NotificationService;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.SessionValue;
import com.belrebex.hospital.shengzhong.pockethospital.MainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QueuingTest extends AppTest {

	@Before
	public void signedOut() {
		// Each test starts signed out with an empty session value. openFromMain sets the account a
		// test uses.
		MyCardHelper.accountName = "unknow";
		SessionValue.setValue("");
	}

	/** Queuing as the main screen's entry opens it, for a signed-in account. */
	static Queuing openFromMain(String account) {
		MyCardHelper.accountName = account;
		// LoginState 1 lets the queuing entry start Queuing. The started intent is then built into
		// a real activity, so its extras reach the screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("State", 0).edit().putInt("LoginState", 1).commit();
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// The entry is found through the static rootView, not through the activity built above.
		MainActivity.rootView.findViewById(R.id.queuingEntry).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Queuing.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Queuing.class, intent).setup().get();
	}

	static AlertDialog dialogSaying(String message) {
		// Several dialogs can be shown at once, so the wait matches on message text and showing
		// state instead of taking the latest dialog.
		waitUntil(() -> find(message) != null);
		return find(message);
	}

	private static AlertDialog find(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing()
					&& message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	static int rows(ListView list) {
		// An unset adapter counts as zero rows, so the waits can poll before the first reply
		// arrives.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	static TextView row(ListView list, int position, int id) {
		// Builds a fresh row view from the adapter instead of reading a laid-out child, so it
		// works whether or not the list has been drawn.
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
	}

	static boolean shown(Queuing q, int id) {
		return q.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void back(Queuing q) {
		// Back goes through onKeyDown, where the screen chooses which panel to return to.
		q.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Categories → 内科 → 心血管内科: that department's calls. */
	static void openDepartment(Queuing q) {
		q.findViewById(R.id.queuing_keshi).performClick();
		ListView categories = (ListView) q.findViewById(R.id.lvQueuingDeptMainList);
		// The stub lists two categories. The test taps the first, then the first department inside
		// it.
		waitUntil(() -> rows(categories) == 2);
		// With a null view, performItemClick calls the list's item listener for that position
		// directly.
		categories.performItemClick(null, 0, 0);
		ListView departments = (ListView) q.findViewById(R.id.lvQueuingDeptDetailList);
		waitUntil(() -> rows(departments) > 0 && shown(q, R.id.ltQueuingDeptDetail));
		departments.performItemClick(null, 0, 0);
		waitUntil(() -> shown(q, R.id.ltQueuingDeptDetailConent));
	}

	@Test
	public void myQueueShowsEntriesDetailAndRefresh() {
		Queuing q = openFromMain("zhangsan");
		ListView list = (ListView) q.findViewById(R.id.ListView1);
		waitUntil(() -> rows(list) == 2);
		assertEquals("心血管内科", row(list, 0, R.id.QlText2).getText().toString());
		// The first row shows the department and queue position of the account's first entry.
		assertEquals("第8位", row(list, 0, R.id.QlText4).getText().toString());

		list.performItemClick(null, 0, 0);
		assertTrue(shown(q, R.id.ltQueuingDetail));
		assertEquals("8号", ((TextView) q.findViewById(R.id.mynumber)).getText().toString());
		assertEquals("第5号", ((TextView) q.findViewById(R.id.leftnumber)).getText().toString());
		assertEquals("2", ((TextView) q.findViewById(R.id.leftpeople)).getText().toString());

		// The refresh handler is called directly with a null view. It reloads the detail and
		// confirms with a toast.
		q.onshuaxinClicked(null);
		waitUntil(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("心血管内科", ((TextView) q.findViewById(R.id.departext)).getText().toString());
		back(q);
		assertTrue(shown(q, R.id.ltQueuingMain));
		// Back from the detail returns to the main list without finishing the screen.
		assertFalse(q.isFinishing());
	}

	@Test
	public void unpaidFeeIsPaidFromTheBalanceThenTheListShows() {
		Queuing q = openFromMain("13900000001");
		// This account's balance covers the fee, and the negative button is the one that pays.
		// After the success dialog, the list shows the account's one entry.
		AlertDialog notice = dialogSaying("您有挂号费15元未支付，账户余额50元，是否用余额支付？");
		notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		dialogSaying("支付成功！").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ListView list = (ListView) q.findViewById(R.id.ListView1);
		waitUntil(() -> rows(list) == 1);
		assertEquals("普外科", row(list, 0, R.id.QlText2).getText().toString());
	}

	@Test
	public void paymentFailsWhenTheBalanceIsShortAndTheNoticeComesBack() {
		openFromMain("13900000002");
		// With too little balance the notice text differs. The notice is dismissed by hand, so the
		// final wait matches only once it is shown again after the failure dialog.
		AlertDialog notice = dialogSaying("您有挂号费15元未支付，账户余额10元，余额不足。");
		notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		notice.dismiss();
		dialogSaying("支付失败！").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		dialogSaying("您有挂号费15元未支付，账户余额10元，余额不足。");
	}

	@Test
	public void departmentCallsWithTabsAndBackStepByStep() {
		Queuing q = openFromMain("zhangsan");
		openDepartment(q);
		assertEquals("心血管内科叫号信息", ((TextView) q.findViewById(R.id.paiduijiaohao)).getText().toString());
		// Only checks that the update time is not empty.
		assertFalse(((TextView) q.findViewById(R.id.queueupdatetime)).getText().toString().isEmpty());
		ListView calls = (ListView) q.findViewById(R.id.listView2);
		waitUntil(() -> rows(calls) == 2);
		assertEquals("普通第5号", row(calls, 0, R.id.tvText3).getText().toString());

		// The second tab narrows the calls to the one expert call.
		q.findViewById(R.id.button2_queuing).performClick();
		waitUntil(() -> rows(calls) == 1 && row(calls, 0, R.id.tvText3).getText().toString().equals("专家第2号"));
		// The refresh is detected by a new adapter instance, so the wait needs the screen to set a
		// fresh adapter on each reload.
		Object before = calls.getAdapter();
		q.findViewById(R.id.shuaxindept).performClick();
		waitUntil(() -> calls.getAdapter() != before);

		// Back walks up one panel at a time: the department list, the category panel, the own
		// queue, and only then finishes the activity.
		back(q);
		assertTrue(shown(q, R.id.ltQueuingDeptDetail));
		assertEquals("内科列表", ((TextView) q.findViewById(R.id.paiduijiaohao)).getText().toString());
		back(q);
		assertTrue(shown(q, R.id.ltQueuing_new));
		back(q);
		assertTrue(shown(q, R.id.ltMyqueuing));
		assertFalse(q.isFinishing());
		back(q);
		assertTrue(q.isFinishing());
	}

	@Test
	public void searchShowsTheDepartmentsCallsAndBlankTextBringsTheListBack() {
		Queuing q = openFromMain("zhangsan");
		q.findViewById(R.id.queuing_keshi).performClick();
		waitUntil(() -> shown(q, R.id.ltQueuing_new));
		EditText search = (EditText) q.findViewById(R.id.searchEditText);
		ListView results = (ListView) q.findViewById(R.id.searchLietView);
		search.setText("消化");
		// Typing switches from the category list to the search results, and the single match opens
		// that department's three calls directly.
		waitUntil(() -> shown(q, R.id.searchLietView) && rows(results) == 1);
		results.performItemClick(null, 0, 0);
		waitUntil(() -> shown(q, R.id.ltQueuingDeptDetailConent));
		assertEquals(3, rows((ListView) q.findViewById(R.id.listView2)));

		// Back from calls reached through search returns to the search results, not to the
		// department list.
		back(q);
		assertTrue(shown(q, R.id.searchLietView));
		back(q);
		assertTrue(shown(q, R.id.lvQueuingDeptMainList));
		back(q);
		assertTrue(shown(q, R.id.ltMyqueuing));
		assertFalse(q.isFinishing());

		q.findViewById(R.id.queuing_keshi).performClick();
		search.setText("科");
		waitUntil(() -> shown(q, R.id.searchLietView));
		// Whitespace-only text brings the category list back at once, with no wait, and hides the
		// results.
		search.setText("  ");
		assertTrue(shown(q, R.id.lvQueuingDeptMainList));
		assertFalse(shown(q, R.id.searchLietView));
	}

	@Test
	public void failedSearchSaysSo() {
		Queuing q = openFromMain("zhangsan");
		q.findViewById(R.id.queuing_keshi).performClick();
		waitUntil(() -> shown(q, R.id.ltQueuing_new));
		((EditText) q.findViewById(R.id.searchEditText)).setText("一个超过二十个字的科室名称一个超过二十个字的科室名称");
		waitUntil(() -> "搜索失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
	}

	static BookQueueInfo openBooking(Queuing q) {
		// The book button starts BookQueueInfo. The form shows the department from that intent in
		// its title.
		q.findViewById(R.id.book_queue_info).performClick();
		Intent intent = shadowOf(q).getNextStartedActivity();
		return Robolectric.buildActivity(BookQueueInfo.class, intent).setup().get();
	}

	/**
	 * Fills the form and submits at once. interval is a Spinner position, not a time value.
	 */
	static void fill(BookQueueInfo b, String phone, String number, int interval) {
		((EditText) b.findViewById(R.id.phoneNumeber_editText)).setText(phone);
		((EditText) b.findViewById(R.id.BookNumeberr_editText)).setText(number);
		((Spinner) b.findViewById(R.id.Bookspinner)).setSelection(interval);
		b.findViewById(R.id.btnSubmit).performClick();
	}

	@Test
	public void subscribeStartsThePushClientAndUnsubscribeSwapsTheButtonsBack() {
		Queuing q = openFromMain("zhangsan");
		openDepartment(q);
		Button book = (Button) q.findViewById(R.id.book_queue_info);
		Button cancel = (Button) q.findViewById(R.id.cancel_queue_info);
		assertTrue(book.isShown());
		BookQueueInfo b = openBooking(q);
		assertEquals("订阅科室心血管内科", ((TextView) b.findViewById(R.id.departmentName)).getText().toString());
		fill(b, "13800000001", "8", 2);
		// A successful subscription finishes the form, shows a toast, swaps the book and cancel
		// buttons on the queuing screen and starts the push service.
		waitUntil(b::isFinishing);
		assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, cancel.getVisibility());
		assertEquals(View.GONE, book.getVisibility());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());

		ListView calls = (ListView) q.findViewById(R.id.listView2);
		Object before = calls.getAdapter();
		// The cancel button is still shown after a refresh, so the subscribed state survives
		// reloading the calls.
		q.ondeptshuaxinClicked();
		waitUntil(() -> calls.getAdapter() != before);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		waitUntil(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, book.getVisibility());
		assertEquals(View.GONE, cancel.getVisibility());
	}

	@Test
	public void pushNoticeOfTheSubscribedNumberOpensItsEntry() {
		Queuing q = openFromMain("zhangsan");
		openDepartment(q);
		BookQueueInfo b = openBooking(q);
		fill(b, "13800000001", "8", 2);
		waitUntil(b::isFinishing);
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The service is built from the intent the form started, and startCommand runs it as the
		// system would.
		Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);
		// After a long idle and a further 1.5 seconds of real time, the count is still one, so no
		// second notice was posted for the same subscription.
		idleFor(10000);
		long polled = System.currentTimeMillis() + 1500;
		waitUntil(() -> System.currentTimeMillis() > polled);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());

		Notification n = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("叫号提醒", shadowOf(n).getContentTitle().toString());
		// The notification's PendingIntent holds an intent, marked by its type extra, that reopens
		// Queuing on that entry's detail.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("arrangementDetailNotify", open.getStringExtra("type"));
		Queuing detail = Robolectric.buildActivity(Queuing.class, open).setup().get();
		waitUntil(() -> shown(detail, R.id.ltQueuingDetail)
				&& "8".equals(((TextView) detail.findViewById(R.id.mynumber)).getText().toString()));
		assertEquals("心血管内科", ((TextView) detail.findViewById(R.id.departext)).getText().toString());
		// Opened from the notice, the called-number field shows the bracketed position, not the
		// number form seen when opened from the list.
		assertEquals("(第2位)", ((TextView) detail.findViewById(R.id.leftnumber)).getText().toString());
	}

	@Test
	public void subscriptionChecksStopBadInput() {
		Queuing q = openFromMain("zhangsan");
		openDepartment(q);
		BookQueueInfo b = openBooking(q);
		// Ten digits fail the phone-number check. The next value is 11 characters with a letter,
		// which passes the length check and gets the digits-only toast.
		fill(b, "1380000000", "8", 0);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		fill(b, "1380000000a", "8", 0);
		assertEquals("手机号码只能为数字", ShadowToast.getTextOfLatestToast());
		fill(b, "13800000001", "8a", 0);
		assertEquals("订阅号码只能为数字", ShadowToast.getTextOfLatestToast());
		// The visit number must lie in 1 to 500, so both 501 and 0 fail. None of these failures
		// closes the form.
		fill(b, "13800000001", "501", 0);
		assertEquals("就诊号应该1-500之间", ShadowToast.getTextOfLatestToast());
		fill(b, "13800000001", "0", 0);
		assertEquals("就诊号应该1-500之间", ShadowToast.getTextOfLatestToast());
		assertFalse(b.isFinishing());
	}

	@Test
	public void repliesWithoutABodyShowEmptyListsOrTheNetworkFailure() throws Exception {
		Queuing q = Robolectric.buildActivity(Queuing.class).setup().get();
		// Messages with a code and a status but no body go straight to the handler. With status
		// 200, lists stay empty or show their empty-text views. Status 500 gives the
		// network-failure toast.
		q.handler.handleMessage(message(811, 200));
		assertEquals(0, rows((ListView) q.findViewById(R.id.ListView1)));
		q.handler.handleMessage(message(888, 200));
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		q.handler.handleMessage(message(800, 200));
		assertTrue(shown(q, R.id.tvQueuingDeptMainList));
		q.handler.handleMessage(message(120, 200));
		assertTrue(shown(q, R.id.tvQueuingDeptDetailList));
		q.handler.handleMessage(message(2, 500));
		assertEquals("连接网络失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRefusedSubscriptionWithoutAMessageStillClosesTheForm() {
		BookQueueInfo b = Robolectric.buildActivity(BookQueueInfo.class).setup().get();
		// A 500 reply for the subscription with an empty JSON body still finishes the form.
		b.handler.handleMessage(reply(1, 500, new JSONObject()));
		assertTrue(b.isFinishing());
	}
}
