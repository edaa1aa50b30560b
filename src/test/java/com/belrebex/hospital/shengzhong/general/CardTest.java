package com.belrebex.hospital.shengzhong.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.AppTest;
import com.belrebex.hospital.shengzhong.appointment.Appointment;
import com.belrebex.hospital.shengzhong.pockethospital.GuidePage;
import com.belrebex.hospital.shengzhong.pockethospital.Loading;
import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The card tests' start, as a new process of the app has it, and the user's steps on the screens. */
public abstract class CardTest extends AppTest {

	private static final Path LOG = Paths.get(System.getProperty("stub.log", "target/hospital-stub.log"));
	/** The first line of the stand-in's log written during this test. */
	private static int logStart;

	@Before
	public void freshProcess() {
		logStart = log().size();
		MyCardActivity.loginEnabled = true;
		MyCardActivity.isLoggedIn = true;
		MyCardActivity.counter = 0;
		MyCardHelper.token = null;
		MyCardHelper.loginToken = null;
		MyCardHelper.accountName = "unknow";
		MyCardHelper.password = null;
		MyCardHelper.phoneRegistered = false;
		MyCardHelper.setUserName(null);
		MyCard.current = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The app from its launcher on a first run: splash, guide, main screen. */
	static NewMainActivity start() {
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		idleFor(2000);
		GuidePage guide = started(loading, GuidePage.class);
		guide.findViewById(R.id.guideEnter).performClick();
		NewMainActivity main = started(guide, NewMainActivity.class);
		idleFor(100);
		return main;
	}

	/** The card screen from the main screen's log-in prompt. */
	static MyCard openCard(NewMainActivity main) {
		main.findViewById(R.id.tvLogin).performClick();
		return started(main, MyCard.class);
	}

	/** The card screen from the card button of another screen (the booking screen). */
	static MyCard cardButton(NewMainActivity main) {
		main.findViewById(R.id.appointmentEntry).performClick();
		Appointment appointment = started(main, Appointment.class);
		tap(appointment, "我的卡");
		return started(appointment, MyCard.class);
	}

	/** Logs zhangsan in on the card screen, which closes once his card is loaded. */
	static void logIn(NewMainActivity main) {
		MyCard card = logIn(main, "zhangsan", "123456");
		waitUntil(card::isFinishing);
	}

	/** Types the account and password on the card screen from the log-in prompt and taps 登录. */
	static MyCard logIn(NewMainActivity main, String name, String password) {
		MyCard card = openCard(main);
		type(card, R.id.tfLoginUser, name);
		type(card, R.id.tfLoginPass, password);
		tap(card, "登录");
		return card;
	}

	/** Taps an entry of the side menu, opened with the main screen's menu button. */
	static MyCard fromMenu(NewMainActivity main, int entry) {
		main.findViewById(R.id.menuButton).performClick();
		main.findViewById(entry).performClick();
		idleFor(400);
		return started(main, MyCard.class);
	}

	/** The card screen once the user's data have come. */
	static MyCard loaded(MyCard card) {
		waitUntil(() -> text(card, R.id.name).length() > 0);
		return card;
	}

	/** The activity that the given one started last, created and shown. */
	static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		lastStarted = Robolectric.buildActivity(type, intent).setup();
		return type.cast(lastStarted.get());
	}

	/** The controller of the activity that started() built last. */
	static ActivityController<? extends Activity> lastStarted;

	/** Taps into the field (Robolectric's activity keeps its focus apart) and types the text. */
	static void type(Activity activity, int id, String text) {
		TextView field = (TextView) activity.findViewById(id);
		field.requestFocus();
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Taps the visible button (or text) with this word. */
	static void tap(Activity activity, String word) {
		View view = find(activity.getWindow().getDecorView(), word);
		assertNotNull("no visible " + word, view);
		view.performClick();
	}

	private static View find(View view, String word) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(word)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View found = find(group.getChildAt(i), word);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The SMS code that the stand-in sent to the phone during this test, from its log. */
	static String smsCode(String phone) {
		Pattern sms = Pattern.compile("SMS " + phone + " 验证码 (\\d{6})");
		String[] code = new String[1];
		waitUntil(() -> {
			List<String> lines = log();
			for (int i = lines.size() - 1; i >= logStart; i--) {
				Matcher m = sms.matcher(lines.get(i));
				if (m.matches()) {
					code[0] = m.group(1);
					return true;
				}
			}
			return false;
		});
		return code[0];
	}

	private static List<String> log() {
		try {
			return Files.readAllLines(LOG, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return new ArrayList<String>();
		}
	}
}
