/*
 * Tests the queue-call screen as a push notice opens it. fromNotice builds the launch intent with
 * Notifier.intentFor from a JSON notice, and the notice's type and uri pick the starting panel.
 * Helpers open the department drill-down, fill the subscription form and press Back through
 * onKeyDown. The tests cover the user's queues and one entry's detail, department calls with tab
 * switching, subscribing and unsubscribing, Back stepping one panel at a time, and the form's
 * input checks. They also cover the unpaid-fee dialog and body-less replies fed straight into the
 * screen's handler.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import static com.belrebex.hospital.shengzhong.sheet.SheetScreens.dialog;
import static com.belrebex.hospital.shengzhong.sheet.SheetScreens.logIn;
import static com.belrebex.hospital.shengzhong.sheet.SheetScreens.message;
import static com.belrebex.hospital.shengzhong.sheet.SheetScreens.open;
import static com.belrebex.hospital.shengzhong.sheet.SheetScreens.row;
import static com.belrebex.hospital.shengzhong.sheet.SheetScreens.shown;
import static com.belrebex.hospital.shengzhong.sheet.SheetScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.belrebex.hospital.shengzhong.AppTest;
import com.belrebex.hospital.shengzhong.androidpn.client.Notifier;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The call-number screen as a push notice opens it: my queues, the departments' calls, subscribing. */
public class QuYaoJiaoHaoTest extends AppTest {

	/** The screen as the push client opens it for a notice of the given type and path. */
	static QuYaoJiaoHao fromNotice(String type, String uri) throws Exception {
		// type chooses the panel: arrangementNotify opens the queue list and
		// arrangementDetailNotify opens one entry's detail, as the tests below show.
		JSONObject notice = new JSONObject().put("screen", "quyao").put("type", type).put("uri", uri)
				.put("title", "叫号提醒").put("message", "您的号快到了");
		return Robolectric.buildActivity(QuYaoJiaoHao.class,
				Notifier.intentFor(RuntimeEnvironment.getApplication(), notice)).setup().get();
	}

	static ListView list(QuYaoJiaoHao screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	static int rows(ListView list) {
		// A list with no adapter yet counts as zero rows, so waitUntil conditions can be polled
		// before the first reply sets one.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	static void back(QuYaoJiaoHao screen) {
		// Back is sent as a key event through onKeyDown. The screen walks back through its panels
		// there and finishes only from the top panel, as the Back test checks.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** 科室叫号信息 → 内科 → 心血管内科: that department's calls. */
	static void openCardiology(QuYaoJiaoHao screen) {
		screen.findViewById(R.id.quyao_keshi).performClick();
		// The department list must hold exactly two rows. Row 0 leads to the 内科 (internal
		// medicine) sub-list, and that sub-list's row 0 is cardiology.
		waitUntil(() -> rows(list(screen, R.id.lvQuyaoDeptMainList)) == 2);
		assertEquals("科室列表", text(screen, R.id.quyaojiaohao));
		list(screen, R.id.lvQuyaoDeptMainList).performItemClick(null, 0, 0);
		waitUntil(() -> rows(list(screen, R.id.lvQuyaoDeptDetailList)) > 0);
		assertEquals("内科列表", text(screen, R.id.quyaojiaohao));
		list(screen, R.id.lvQuyaoDeptDetailList).performItemClick(null, 0, 0);
		// Waits for both the content panel and its rows, so callers can read listView22 straight
		// away.
		waitUntil(() -> shown(screen, R.id.ltQuyaoDeptDetailConent) && rows(list(screen, R.id.listView22)) > 0);
	}

	static BookQuyaoInfo subscribe(QuYaoJiaoHao screen, String phone, String number) {
		screen.findViewById(R.id.book_quyao_info).performClick();
		// The subscribe button uses a plain start, not a for-result one, so the form's intent
		// comes from the next-started queue.
		BookQuyaoInfo form = open(shadowOf(screen).getNextStartedActivity(), BookQuyaoInfo.class);
		fill(form, phone, number);
		return form;
	}

	static void fill(BookQuyaoInfo form, String phone, String number) {
		((EditText) form.findViewById(R.id.phoneNumeber_editText1)).setText(phone);
		((EditText) form.findViewById(R.id.BookNumeberr_editText1)).setText(number);
		((Spinner) form.findViewById(R.id.Bookspinner1)).setSelection(1);
		// fill is also used to resubmit on a form that is still open. Each call replaces both
		// fields and clicks submit again.
		form.findViewById(R.id.btnSubmit1).performClick();
	}

	@Test
	public void aPushNoticeOpensMyQueuesAndAnEntrysDetail() throws Exception {
		logIn();
		QuYaoJiaoHao screen = fromNotice("arrangementNotify", "zhangsan/orderqueues");
		ListView queues = list(screen, R.id.ListView11);
		// This account gets two queue rows. Row 0 shows 心血管内科 (cardiology) at 第8位 (8th place).
		waitUntil(() -> rows(queues) == 2);
		assertEquals("心血管内科", text(row(queues, 0), R.id.QlText2));
		assertEquals("第8位", text(row(queues, 0), R.id.QlText4));

		// Opening an entry shows the detail panel and hides the refresh control quyaoshuaxin. The
		// control returns when Back leads to the main panel.
		queues.performItemClick(null, 0, 0);
		assertTrue(shown(screen, R.id.ltQuyaoDetail));
		assertFalse(shown(screen, R.id.quyaoshuaxin));
		assertEquals("8号", text(screen, R.id.mynumber1));
		assertEquals("第5号", text(screen, R.id.leftnumber1));
		assertEquals("2", text(screen, R.id.leftpeople1));
		assertEquals("16分钟", text(screen, R.id.leftTime1));
		// The refresh reply arrives asynchronously, so the success toast is awaited before the
		// department text is read.
		screen.onshuaxindanqianClicked(null);
		waitUntil(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("心血管内科", text(screen, R.id.departext1));

		back(screen);
		assertTrue(shown(screen, R.id.ltQuyaoMain));
		assertTrue(shown(screen, R.id.quyaoshuaxin));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void departmentsCallsWithTabsThenSubscribeAndUnsubscribe() throws Exception {
		logIn();
		QuYaoJiaoHao screen = fromNotice("arrangementNotify", "zhangsan/orderqueues");
		openCardiology(screen);
		assertEquals("心血管内科叫号信息", text(screen, R.id.quyaojiaohao));
		ListView calls = list(screen, R.id.listView22);
		// Cardiology's first tab has two calls. button2_quyao switches to the second tab, which
		// reloads and holds one 专家 (specialist) call.
		assertEquals(2, rows(calls));
		assertEquals("普通第5号", text(row(calls, 0), R.id.tvText3));
		screen.findViewById(R.id.button2_quyao).performClick();
		waitUntil(() -> rows(calls) == 1 && text(row(calls, 0), R.id.tvText3).equals("专家第2号"));

		BookQuyaoInfo form = subscribe(screen, "13800000001", "8");
		// On success the form finishes with a 订阅成功 (subscribed) toast, and the screen swaps its
		// subscribe button for the cancel button.
		waitUntil(form::isFinishing);
		assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
		assertFalse(shown(screen, R.id.book_quyao_info));
		assertTrue(shown(screen, R.id.cancel_quyao_info));

		// Unsubscribing happens on the screen itself with no form. The buttons swap back once the
		// 取消订阅成功 (unsubscribed) toast shows.
		screen.findViewById(R.id.cancel_quyao_info).performClick();
		waitUntil(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown(screen, R.id.book_quyao_info));
		assertFalse(shown(screen, R.id.cancel_quyao_info));
	}

	@Test
	public void theDetailNoticeOpensTheEntryAndBackStepsOnePanelAtATime() throws Exception {
		logIn();
		// The detail notice's uri ends in an entry id, so the screen opens straight on that entry.
		// Its texts are shaped differently from the list-opened detail: 8 and (第2位) instead of 8号
		// and 第5号.
		QuYaoJiaoHao screen = fromNotice("arrangementDetailNotify", "zhangsan/orderqueues/R1");
		waitUntil(() -> "8".equals(text(screen, R.id.mynumber1)));
		assertTrue(shown(screen, R.id.ltQuyaoDetail));
		assertEquals("(第2位)", text(screen, R.id.leftnumber1));
		back(screen);
		// Back from a notice-opened detail still lands on the main panel, and the activity stays
		// open.
		assertTrue(shown(screen, R.id.ltQuyaoMain));
		assertFalse(screen.isFinishing());

		openCardiology(screen);
		screen.findViewById(R.id.button2_quyao).performClick();
		waitUntil(() -> rows(list(screen, R.id.listView22)) == 1);
		// Back from the calls content returns to the sub-department list. Reopening row 0 shows
		// two rows again, so the second-tab choice is not kept.
		back(screen);
		assertTrue(shown(screen, R.id.ltQuyaoDeptDetail));
		assertEquals("内科列表", text(screen, R.id.quyaojiaohao));
		list(screen, R.id.lvQuyaoDeptDetailList).performItemClick(null, 0, 0);
		waitUntil(() -> shown(screen, R.id.ltQuyaoDeptDetailConent) && rows(list(screen, R.id.listView22)) == 2);
		// Two Backs step from the content to the sub-list, then from the sub-list to the
		// department list ltQuyao_new.
		back(screen);
		back(screen);
		assertTrue(shown(screen, R.id.ltQuyao_new));
		assertEquals("科室列表", text(screen, R.id.quyaojiaohao));
		// From the department list, Back reaches ltMyquyao, titled 排队信息 (queue information). Only
		// Back from there finishes the screen.
		back(screen);
		assertTrue(shown(screen, R.id.ltMyquyao));
		assertEquals("排队信息", text(screen, R.id.quyaojiaohao));
		assertFalse(screen.isFinishing());
		back(screen);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void subscriptionChecksStopBadInput() throws Exception {
		logIn();
		QuYaoJiaoHao screen = fromNotice("arrangementNotify", "zhangsan/orderqueues");
		openCardiology(screen);
		// Ten digits fail the phone-length check. Each fill below fixes one error and brings in
		// the next, which pins the order of checks: phone length, phone digits, number digits,
		// then the 1–500 range, which an empty number also fails.
		BookQuyaoInfo form = subscribe(screen, "1380000000", "8");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		fill(form, "1380000000a", "8");
		assertEquals("手机号码只能为数字", ShadowToast.getTextOfLatestToast());
		fill(form, "13800000001", "8a");
		assertEquals("订阅号码只能为数字", ShadowToast.getTextOfLatestToast());
		fill(form, "13800000001", "501");
		assertEquals("就诊号应该1-500之间", ShadowToast.getTextOfLatestToast());
		fill(form, "13800000001", "");
		assertEquals("就诊号应该1-500之间", ShadowToast.getTextOfLatestToast());
		// None of the refused inputs closes the form; only its cancel button does.
		assertFalse(form.isFinishing());
		form.findViewById(R.id.btnRegCancel1).performClick();
		assertTrue(form.isFinishing());
	}

	@Test
	public void anUnpaidFeeNoticePaysFromTheBalanceOrClosesTheScreen() throws Exception {
		// The account name is set directly instead of logging in, so it matches the account in the
		// notice's uri.
		MyCardHelper.accountName = "13900000001";
		QuYaoJiaoHao screen = fromNotice("arrangementNotify", "13900000001/orderqueues");
		screen.onshuaxindanqianClicked(null);
		AlertDialog notice = dialog("您有挂号费15元未支付，账户余额50元，是否用余额支付？");
		// The unpaid-fee dialog (15 owed, balance 50, pay from the balance?) consumes Back and
		// stays showing, so a button must be chosen.
		assertTrue(notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(notice.isShowing());
		notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// After the negative button, 1.5 s of wall-clock time is waited out before refreshing
		// again, and that refresh succeeds with one queue row.
		long paid = System.currentTimeMillis() + 1500;
		waitUntil(() -> System.currentTimeMillis() > paid);
		screen.onshuaxindanqianClicked(null);
		waitUntil(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows(list(screen, R.id.ListView11)));

		MyCardHelper.accountName = "13900000002";
		QuYaoJiaoHao other = fromNotice("arrangementNotify", "13900000002/orderqueues");
		other.onshuaxindanqianClicked(null);
		// With a balance of 10 the dialog reports 余额不足 (insufficient balance), and its positive
		// button closes the screen.
		dialog("您有挂号费15元未支付，账户余额10元，余额不足。").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(other::isFinishing);
	}

	@Test
	public void repliesWithoutABodyShowEmptyListsOrTheNetworkFailure() throws Exception {
		// Built with no intent, so no notice picks a panel and the handler can be driven directly.
		QuYaoJiaoHao screen = Robolectric.buildActivity(QuYaoJiaoHao.class).setup().get();
		// Each reply below has status 200 and no body. Its what code decides which view reacts, as
		// the assertion after each shows: an empty queue list, the success toast, the department
		// list's empty text, the sub-list's empty text.
		screen.handler.handleMessage(message(811, 200));
		assertEquals(0, rows(list(screen, R.id.ListView11)));
		screen.handler.handleMessage(message(888, 200));
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		screen.handler.handleMessage(message(800, 200));
		assertTrue(shown(screen, R.id.tvQuyaoDeptMainList));
		screen.handler.handleMessage(message(120, 200));
		assertTrue(shown(screen, R.id.tvQuyaoDeptDetailList));
		// A 500 status with no body gives the network-failure toast.
		screen.handler.handleMessage(message(2, 500));
		assertEquals("连接网络失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRefusedSubscriptionWithoutAMessageStillClosesTheForm() {
		BookQuyaoInfo form = Robolectric.buildActivity(BookQuyaoInfo.class).setup().get();
		// An empty JSON body with status 500 still finishes the form.
		form.handler.handleMessage(reply(0, 500, new JSONObject()));
		assertTrue(form.isFinishing());
	}
}
