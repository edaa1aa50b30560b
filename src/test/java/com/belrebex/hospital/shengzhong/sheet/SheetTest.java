/*
 * Drives the lab-sheet screen end to end under Robolectric. A submitted query leads the push
 * client, started for a subscribed phone number, to post a notice, and the notice's saved intent
 * opens Sheet. Each test then answers the fee dialogs and checks the sheet list, its detail and
 * the landscape view, or feeds messages straight into the screen's handler.
 */
package com.belrebex.hospital.shengzhong.sheet;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;

import com.belrebex.hospital.shengzhong.androidpn.client.NotificationService;
import com.belrebex.hospital.shengzhong.androidpn.client.NotificationSetup;
import com.belrebex.hospital.shengzhong.departmentlist.LandScapeActivity;
import com.belrebex.hospital.shengzhong.general.MyCard;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SheetTest extends SheetScreens {

	/**
	 * Submits a lab query, then opens "my sheets" from the notice that the push client (started as
	 * after a subscription by the patient's phone) shows for it.
	 */
	static Sheet fromNotice() throws Exception {
		submitted(ID_CARD, RECORD_NO);
		Application app = RuntimeEnvironment.getApplication();
		String account = MyCardHelper.accountName;
		// The phone number is in place only while NotificationSetup.start runs; restoring it keeps
		// the logged-in account for the rest of the test.
		MyCardHelper.accountName = "13800000001";
		new NotificationSetup(app).start();
		MyCardHelper.accountName = account;
		// Robolectric only records a started service, so the service is built from that recorded
		// intent and startCommand is called to run it.
		Robolectric.buildService(NotificationService.class, shadowOf(app).getNextStartedService()).create()
				.startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notice is waited for rather than read at once, and exactly one must be posted before
		// index 0 is taken.
		waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);
		Notification notice = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("化验单提醒", shadowOf(notice).getContentTitle().toString());
		// The pending intent's saved intent opens Sheet as a tap on the notice would.
		return open(shadowOf(notice.contentIntent).getSavedIntent(), Sheet.class);
	}

	@Test
	public void mySheetsAfterPayingTheFeeShowADetailAndItsItems() throws Exception {
		logIn();
		Sheet sheet = fromNotice();
		// Here the negative button is the one that pays: the next dialog expected is the success
		// one.
		press(dialog("您有化验费20.00元未支付，账户余额100.00元，是否用余额支付？"), AlertDialog.BUTTON_NEGATIVE);
		press(dialog("支付成功！"), AlertDialog.BUTTON_NEGATIVE);
		ListView list = (ListView) sheet.findViewById(R.id.lvSheetInformation);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("尿常规", text(row(list, 2), R.id.tvText2));

		// The detail is expected in the same activity, so the test waits for its layout rather
		// than a new screen.
		click(list, 2);
		waitUntil(() -> shown(sheet, R.id.ltSheetDetail));
		assertEquals("王芳", text(sheet, R.id.tvSheetDoc));
		ListView items = (ListView) sheet.findViewById(R.id.lvSheetDetailInformation);
		click(items, 1);
		dialog("尿比重反映肾脏浓缩稀释功能");

		sheet.findViewById(R.id.button_showDetial).performClick();
		LandScapeActivity landscape = open(started(sheet), LandScapeActivity.class);
		// The first landscape row is expected to have no explanation, so a search is offered
		// instead.
		click((ListView) landscape.findViewById(R.id.show_detial), 0);
		dialog("没有找到条目的解释，是否要求百度一下？");
	}

	@Test
	public void thePaymentAnswersLeadBackToTheListOrToTheNotice() throws Exception {
		logIn();
		Sheet sheet = fromNotice();
		dialog("您有化验费20.00元未支付");
		// The listener is called directly with a null dialog; the first call is expected to
		// succeed and the second to fail.
		new ReduceBalanceDialogListener(sheet).onClick(null, 0);
		dialog("支付成功！");
		new ReduceBalanceDialogListener(sheet).onClick(null, 0);
		press(dialog("支付失败！"), AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> ((ListView) sheet.findViewById(R.id.lvSheetInformation)).getAdapter() != null);

		// The handler is fed directly; a message carrying 余额不足 must end in a dialog whose positive
		// button finishes the screen.
		sheet.handler.handleMessage(message(806, 631, "余额不足"));
		press(dialog("余额不足"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(true, sheet.isFinishing());

		// A fresh Sheet is needed because the first one is finishing.
		Sheet stale = fromNotice();
		stale.handler.handleMessage(message(1500, 616, "请重新登录"));
		open(started(stale), MyCard.class);
	}
}
