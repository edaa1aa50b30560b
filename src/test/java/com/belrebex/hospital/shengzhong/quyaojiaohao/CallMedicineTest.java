/*
 * Drives the medicine-pickup screen under Robolectric. pickupCalls logs in, opens the screen from
 * the main screen's entry and waits for its list adapter. submit builds the subscription form from
 * the intent the screen started for a result, types a card number and submits it. The first test
 * checks the loaded rows, subscribes, passes the form's result back, reopens the screen to find
 * the cancel panel, and then unsubscribes. The second test checks how the form refuses bad cards.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import static com.belrebex.hospital.shengzhong.sheet.SheetScreens.logIn;
import static com.belrebex.hospital.shengzhong.sheet.SheetScreens.open;
import static com.belrebex.hospital.shengzhong.sheet.SheetScreens.row;
import static com.belrebex.hospital.shengzhong.sheet.SheetScreens.shown;
import static com.belrebex.hospital.shengzhong.sheet.SheetScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.hospital.shengzhong.AppTest;
import com.belrebex.hospital.shengzhong.pockethospital.MainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Medicine pickup calls: each window's number, subscribing by card number and unsubscribing. */
public class CallMedicineTest extends AppTest {

	/** The main screen's 取药单 entry, logged in, with the calls loaded. */
	static CallMedicineActivity pickupCalls() {
		logIn();
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// The entry is looked up through the static MainActivity.rootView rather than through
		// main, but the started intent is read from main's shadow.
		MainActivity.rootView.findViewById(R.id.callMedicineEntry).performClick();
		CallMedicineActivity calls = open(shadowOf(main).getNextStartedActivity(), CallMedicineActivity.class);
		ListView list = (ListView) calls.findViewById(R.id.callMedicineListView);
		// The list has no adapter until the calls reply arrives, so returning earlier would leave
		// the tests reading a null adapter.
		waitUntil(() -> list.getAdapter() != null);
		return calls;
	}

	/** The subscription form as 订阅取药提醒 opens it, with the card number typed and submitted. */
	static SubscriptionMedicine submit(CallMedicineActivity calls, Intent form, String card) {
		// The form is built from the intent the pickup screen launched, so it sees the same extras
		// that screen passed.
		SubscriptionMedicine subscription = Robolectric.buildActivity(SubscriptionMedicine.class, form).setup().get();
		((EditText) subscription.findViewById(R.id.departmentView)).setText(card);
		// The submit handler is called directly with a null view, so it must not use its View
		// argument.
		subscription.submitCallMedicine(null);
		return subscription;
	}

	@Test
	public void windowsCallsShowAndSubscribingByCardSwapsTheButtons() {
		CallMedicineActivity calls = pickupCalls();
		assertEquals("取药单", text(calls, R.id.tvExp));
		ListView list = (ListView) calls.findViewById(R.id.callMedicineListView);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("1号窗口", text(row(list, 0), R.id.widonwID));
		assertEquals("2013-06-01 09:14", text(row(list, 0), R.id.callTime));
		assertEquals("100024", text(row(list, 0), R.id.departmentID));
		assertEquals("100002", text(row(list, 2), R.id.departmentID));
		// The cancel panel starts hidden because nothing has been subscribed yet in this test.
		assertFalse(shown(calls, R.id.cancleCallMedicineLayout));

		calls.callMedicine(null);
		// callMedicine uses a for-result start, so the intent is read from that queue. The same
		// intent object is reused below so receiveResult can match it to the request.
		Intent form = shadowOf(calls).getNextStartedActivityForResult().intent;
		SubscriptionMedicine subscription = submit(calls, form, "100001");
		waitUntil(subscription::isFinishing);
		assertEquals(3, shadowOf(subscription).getResultCode());
		// Sends the form's code 3 back to calls through its shadow. That result is what hides the
		// subscribe panel.
		shadowOf(calls).receiveResult(form, 3, null);
		assertFalse(shown(calls, R.id.callMedicineLayout));

		// A fresh screen is opened to check that the subscription still shows after reloading, and
		// not only after the result came back.
		CallMedicineActivity again = pickupCalls();
		waitUntil(() -> shown(again, R.id.cancleCallMedicineLayout));
		// Unsubscribing is asynchronous, so the panels swap only once waitUntil sees the subscribe
		// panel again.
		again.requestCancleCallMedicine(null);
		waitUntil(() -> shown(again, R.id.callMedicineLayout));
		assertFalse(shown(again, R.id.cancleCallMedicineLayout));
	}

	@Test
	public void anEmptyCardIsRefusedAndAnUnknownOneFails() {
		CallMedicineActivity calls = pickupCalls();
		calls.callMedicine(null);
		Intent form = shadowOf(calls).getNextStartedActivityForResult().intent;
		SubscriptionMedicine subscription = submit(calls, form, "");
		// The empty-card toast (please enter something) is checked without waiting, so this
		// refusal happens synchronously and the form stays open.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(subscription.isFinishing());

		// An unknown card goes through a new form built from the same intent. Its failure arrives
		// asynchronously as the 提交失败 (submit failed) toast.
		submit(calls, form, "999999");
		waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(subscription.isFinishing());
	}
}
