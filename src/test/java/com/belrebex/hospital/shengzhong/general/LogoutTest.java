package com.belrebex.hospital.shengzhong.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.junit.Test;

public class LogoutTest extends CardTest {

	static void assertLoggedOut(MyCard card) {
		waitUntil(() -> shown(card, R.id.ltMyCardLogin));
		assertFalse(shown(card, R.id.ltMyCardHome));
		SharedPreferences state = card.getSharedPreferences("State", 0);
		assertEquals(0, state.getInt("LoginState", 1));
		assertFalse(state.getBoolean("login", true));
		assertNull(state.getString("token", null));
	}

	@Test
	public void logsOutFromTheCard() {
		logIn();
		MyCard card = loaded(fromMenu(""));
		tap(card, "退出登录");
		assertLoggedOut(card);
	}

	@Test
	public void logsOutFromTheSideMenu() {
		logIn();
		MyCardActivity.isLoggedIn = false;
		MyCardActivity.loginEnabled = false;
		MyCard card = fromMenu("");
		assertLoggedOut(card);
		assertTrue(shown(card, R.id.ltMyCard));
	}
}
