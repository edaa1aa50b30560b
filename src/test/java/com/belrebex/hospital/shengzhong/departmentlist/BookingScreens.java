package com.belrebex.hospital.shengzhong.departmentlist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.AppTest;
import com.belrebex.hospital.shengzhong.appointment.Appointment;
import com.belrebex.hospital.shengzhong.general.MyCard;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.robolectric.Robolectric;

/** The way into booking that the tests of this part share: the app's start, logged in, to the hub. */
public abstract class BookingScreens extends AppTest {

	/**
	 * The main screen's 预约挂号 while logged out opens the card; logging in there as the seeded
	 * account, then 预约挂号 again opens the booking hub.
	 */
	public static Appointment bookingHub() {
		MyCardHelper.idCardNum = null;
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		main.findViewById(R.id.appointmentEntry).performClick();
		MyCard card = follow(main, MyCard.class);
		((TextView) card.findViewById(R.id.tfLoginUser)).setText("zhangsan");
		((TextView) card.findViewById(R.id.tfLoginPass)).setText("123456");
		tap(card, "登录");
		waitUntil(() -> MyCardHelper.idCardNum != null
				&& main.getSharedPreferences("State", 0).getInt("LoginState", 0) == 1);
		main.findViewById(R.id.appointmentEntry).performClick();
		return follow(main, Appointment.class);
	}

	/** Clicks the first view under the activity's window that shows the text. */
	public static void tap(Activity activity, String text) {
		assertEquals("nothing shows " + text, true, tap(activity.getWindow().getDecorView(), text));
	}

	private static boolean tap(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tap(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
