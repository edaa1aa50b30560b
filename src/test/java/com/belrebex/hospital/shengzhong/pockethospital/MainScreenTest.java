/*
 * Tests the main screen's entry tiles, its Back key and its sliding side menu, under logged-in and
 * logged-out states that are seeded in the State preferences before the screen is built.
 * assertOpens taps a view and compares the class of the next started activity, so consecutive
 * calls check consecutive starts in order. Also checks the update offer that comes with opening
 * the menu, and how putting it off is stored as dialogDisplayTime and holds for the rest of the
 * day.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.appointment.Appointment;
import com.belrebex.hospital.shengzhong.general.MyCard;
import com.belrebex.hospital.shengzhong.general.MyCardActivity;
import com.belrebex.hospital.shengzhong.healthcard.HealthCard;
import com.belrebex.hospital.shengzhong.healthpedia.HealthPedia;
import com.belrebex.hospital.shengzhong.jiuzhengdaohang.JiuZhenDaoHang;
import com.belrebex.hospital.shengzhong.medicinedistribution.MedicineInput;
import com.belrebex.hospital.shengzhong.navmap.DateUtil;
import com.belrebex.hospital.shengzhong.queuing.Queuing;
import com.belrebex.hospital.shengzhong.quyaojiaohao.CallMedicineActivity;
import com.belrebex.hospital.shengzhong.sheet.QuerySheet;
import com.belrebex.hospital.shengzhong.sheet.SheetUnlogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's entries, its menu button and Back, and the side menu. */
public class MainScreenTest extends CoreTest {

	static NewMainActivity mainScreen() {
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// Gives the screen's start-up work time to run before any tap.
		idleFor(100);
		return main;
	}

	/** Taps the view and checks the screen it starts; returns the intent. */
	static Intent assertOpens(Activity from, int view, Class<? extends Activity> screen) {
		from.findViewById(view).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only the start
		// caused by its own tap.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void eachEntryOpensItsScreenForALoggedInUser() {
		// Both keys are set before the screen is built, so every entry sees a logged-in user.
		state().edit().putBoolean("login", true).putInt("LoginState", 1).commit();
		NewMainActivity main = mainScreen();
		assertOpens(main, R.id.appointmentEntry, Appointment.class);
		assertOpens(main, R.id.healthPediaEntry, HealthPedia.class);
		assertOpens(main, R.id.querySheetEntry, QuerySheet.class);
		assertOpens(main, R.id.queuingEntry, Queuing.class);
		assertOpens(main, R.id.callMedicineEntry, CallMedicineActivity.class);
		assertOpens(main, R.id.medicineInputEntry, MedicineInput.class);
		assertOpens(main, R.id.triageEntry, JiuZhenDaoHang.class);
		assertOpens(main, R.id.hospitalDynamicLayout, HospitalDynamicActivity.class);
		assertOpens(main, R.id.healthCardEntry, HealthCard.class);
	}

	@Test
	public void aLoggedOutUserIsSentToTheCardOrLeftWhereHeIs() {
		NewMainActivity main = mainScreen();
		// A logged-out tap on appointment goes to the card screen with a log-in toast. The sheet
		// entry goes to its own logged-out screen instead.
		assertOpens(main, R.id.appointmentEntry, MyCard.class);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertOpens(main, R.id.querySheetEntry, SheetUnlogin.class);
		main.findViewById(R.id.healthPediaEntry).performClick();
		main.findViewById(R.id.healthCardEntry).performClick();
		// The health encyclopedia and health card taps start nothing for a logged-out user, so no
		// intent is queued after the two above.
		assertNull(shadowOf(main).getNextStartedActivity());

		// The menu button also sends a logged-out user to the card, and the menu stays closed.
		assertOpens(main, R.id.menuButton, MyCard.class);
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertOpens(main, R.id.tvLogin, MyCard.class);
	}

	@Test
	public void backOnceOnlyWarns() {
		NewMainActivity main = mainScreen();
		// A single Back press only warns with a toast, and the screen stays open.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void sideMenuGreetsAndOpensItsEntries() {
		NewMainActivity main = mainScreen();
		TextView greeting = (TextView) main.findViewById(R.id.name);
		assertEquals("您好,请登录！", greeting.getText().toString());

		// The greeting takes its name from tvRealName. Setting dialogDisplayTime to now keeps the
		// update offer from appearing when the menu opens.
		state().edit().putBoolean("login", true).putInt("LoginState", 1).putString("tvRealName", "张三")
				.putLong("dialogDisplayTime", System.currentTimeMillis()).commit();
		main = mainScreen();
		main.findViewById(R.id.menuButton).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		greeting = (TextView) main.findViewById(R.id.name);
		assertEquals("您好,张三!", greeting.getText().toString());

		// Each side-menu item opens the card screen with its own buttonName extra.
		assertEquals("myImformation", assertOpens(main, R.id.mydata, MyCard.class).getStringExtra("buttonName"));
		assertEquals("options", assertOpens(main, R.id.options, MyCard.class).getStringExtra("buttonName"));
		assertEquals("changepwd", assertOpens(main, R.id.changepwd, MyCard.class).getStringExtra("buttonName"));
		assertOpens(main, R.id.fankui, Info.class);

		// Log-out closes the menu at once. After the 400 ms idle it has started the card with an
		// empty buttonName and cleared isLoggedIn.
		main.findViewById(R.id.usercancel).performClick();
		assertFalse(main.getSlidingMenu().isMenuShowing());
		idleFor(400);
		assertEquals("", shadowOf(main).getNextStartedActivity().getStringExtra("buttonName"));
		assertFalse(MyCardActivity.isLoggedIn);
		// Restores the two flags that the log-out changed.
		MyCardActivity.isLoggedIn = true;
		MyCardActivity.loginEnabled = true;
	}

	@Test
	public void menuOpeningOffersTheUpdateUntilPutOffForTheDay() throws Exception {
		state().edit().putBoolean("login", true).putInt("LoginState", 1).commit();
		NewMainActivity main = mainScreen();
		ShadowAlertDialog.reset();
		main.findViewById(R.id.menuButton).performClick();
		AlertDialog offer = InfoTest.waitForDialog();
		assertEquals("有新版本", InfoTest.title(offer));
		// The negative button is the put-off choice. Pressing it stores the current time, and the
		// check below compares it by calendar day through DateUtil.
		assertEquals("稍后更新", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(10);
		assertEquals(DateUtil.today(), DateUtil.formatDate(state().getLong("dialogDisplayTime", 0)));

		ShadowAlertDialog.reset();
		// The menu is closed first, so the next tap opens it again and would run the update check.
		main.getSlidingMenu().showContent();
		main.findViewById(R.id.menuButton).performClick();
		// A real one-second sleep gives a background check time to answer, so the null below means
		// no offer was shown, not merely none yet.
		Thread.sleep(1000);
		idleFor(10);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
