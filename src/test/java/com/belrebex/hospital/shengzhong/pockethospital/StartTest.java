package com.belrebex.hospital.shengzhong.pockethospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.belrebex.hospital.shengzhong.AppTest;
import com.belrebex.hospital.shengzhong.general.MyCard;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start: splash, first-run guide or card, then the main screen. */
public class StartTest extends AppTest {

	/** Starts the screen that the given one asked for last, and checks its class. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static SharedPreferences state() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("State", Context.MODE_PRIVATE);
	}

	@Test
	public void firstRunGoesThroughTheGuideToTheMainScreen() {
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		idleFor(2000);
		assertTrue(loading.isFinishing());
		GuidePage guide = follow(loading, GuidePage.class);

		guide.findViewById(R.id.guideEnter).performClick();
		assertTrue(guide.isFinishing());
		NewMainActivity main = follow(guide, NewMainActivity.class);
		idleFor(100);
		assertNotNull(main.findViewById(R.id.appointmentEntry));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tvLogin).getVisibility());
		// the next start skips the guide
		assertEquals("true", state().getString("IfFirstLogin", ""));
	}

	/** A later start with a saved user: splash, card (logging in), main screen with the news entry. */
	static NewMainActivity startLoggedIn() {
		state().edit().putString("IfFirstLogin", "true").putString("user_name", "zhangsan")
				.putString("user_password", "123456").commit();
		MyCardHelper.savedSessionId = null;
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		// the splash's own fetch of the saved user
		waitUntil(() -> "330106198503120016".equals(MyCardHelper.savedSessionId));
		assertEquals(1, state().getInt("LoginState", 0));
		assertEquals("zhangsan", MyCardHelper.accountName);

		idleFor(2000);
		MyCard card = follow(loading, MyCard.class);
		NewMainActivity main = follow(card, NewMainActivity.class);
		waitUntil(() -> main.findViewById(R.id.hospitalDynamicLayout).getVisibility() == View.VISIBLE);
		return main;
	}

	@Test
	public void laterRunLogsTheSavedUserInOnTheWayToTheMainScreen() {
		NewMainActivity main = startLoggedIn();
		assertEquals(View.GONE, main.findViewById(R.id.tvLogin).getVisibility());
		assertTrue(state().getBoolean("login", false));
	}
}
