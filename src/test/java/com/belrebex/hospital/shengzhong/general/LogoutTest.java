/*
 * Checks that both ways to log out, the card's button and the side-menu entry, end in the same
 * state. assertLoggedOut checks that state on the card screen, in the "State" preferences and on
 * the main screen.
 */
package com.belrebex.hospital.shengzhong.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.view.View;

import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.junit.Test;

public class LogoutTest extends CardTest {

	/** The card shows the log-in again, the session is forgotten and the main screen prompts to log in. */
	static void assertLoggedOut(NewMainActivity main, MyCard card) {
		waitUntil(() -> shown(card, R.id.ltMyCardLogin));
		assertFalse(shown(card, R.id.ltMyCardHome));
		SharedPreferences state = card.getSharedPreferences("State", 0);
		// LoginState and login are read with defaults opposite to the expected values, so they
		// must actually have been written as 0 and false. The token passes whether it is removed
		// or absent.
		assertEquals(0, state.getInt("LoginState", 1));
		assertFalse(state.getBoolean("login", true));
		assertNull(state.getString("token", null));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tvLogin).getVisibility());
		// The news area on the main screen is hidden again after logging out.
		assertEquals(View.GONE, main.findViewById(R.id.hospitalDynamicLayout).getVisibility());
	}

	@Test
	public void logsOutFromTheCard() {
		NewMainActivity main = start();
		logIn(main);
		MyCard card = loaded(cardButton(main));
		tap(card, "退出登录");
		assertLoggedOut(main, card);
	}

	@Test
	public void logsOutFromTheSideMenu() {
		NewMainActivity main = start();
		logIn(main);
		// Opening the usercancel entry is enough: the card screen it starts logs out without any
		// further tap.
		assertLoggedOut(main, fromMenu(main, R.id.usercancel));
	}
}
