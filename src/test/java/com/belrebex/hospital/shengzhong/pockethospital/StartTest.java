package com.belrebex.hospital.shengzhong.pockethospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belrebex.hospital.shengzhong.general.MyCard;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The start: splash, first-run guide or card, then the main screen. */
public class StartTest extends CoreTest {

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

	/** A later start with a saved user and password: splash, card (logging in), main screen. */
	static NewMainActivity startWithSavedUser() {
		state().edit().putString("IfFirstLogin", "true").putString("user_name", "zhangsan")
				.putString("user_password", "123456").commit();
		return throughSplashAndCard();
	}

	static NewMainActivity throughSplashAndCard() {
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		idleFor(2000);
		assertTrue(loading.isFinishing());
		// The card opens the main screen from its onCreate, which comes up before the card's
		// background log-in is answered.
		Intent toCard = shadowOf(loading).getNextStartedActivity();
		assertEquals(MyCard.class.getName(), toCard.getComponent().getClassName());
		ActivityController<MyCard> card = Robolectric.buildActivity(MyCard.class, toCard).create();
		NewMainActivity main = follow(card.get(), NewMainActivity.class);
		card.start().resume();
		waitUntil(() -> main.findViewById(R.id.hospitalDynamicLayout).getVisibility() == View.VISIBLE);
		// the card closes once the user's data are in, and asks for no second log-in
		waitUntil(() -> card.get().isFinishing());
		assertNull(shadowOf(card.get()).getNextStartedActivity());
		return main;
	}

	@Test
	public void laterRunLogsTheSavedUserInOnTheWayToTheMainScreen() throws Exception {
		NewMainActivity main = startWithSavedUser();
		assertEquals(View.GONE, main.findViewById(R.id.tvLogin).getVisibility());
		assertTrue(state().getBoolean("login", false));

		// The next start (a new process) fetches the saved user with the session kept from this one,
		// and logs in again in the background without asking.
		freshProcess();
		main = throughSplashAndCard();
		waitUntil(() -> MyCardHelper.idCardNum != null);
		assertEquals(View.GONE, main.findViewById(R.id.tvLogin).getVisibility());
		JSONObject zhangsan = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/hospital.json")),
				StandardCharsets.UTF_8)).getJSONObject("general").getJSONArray("users").getJSONObject(0);
		assertEquals(zhangsan.getString("idCardNum"), MyCardHelper.idCardNum);
		assertEquals(zhangsan.getString("healthCardNum"), MyCardHelper.healthCardNum);
		assertEquals("zhangsan", MyCardHelper.accountName);
		assertEquals(1, state().getInt("LoginState", 0));
	}
}
