package com.belrebex.hospital.shengzhong.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class CardLoginTest extends CardTest {

	@Test
	public void logsInWithAccountAndPassword() {
		NewMainActivity main = start();
		MyCard card = logIn(main, "zhangsan", "123456");
		waitUntil(card::isFinishing);
		SharedPreferences state = card.getSharedPreferences("State", 0);
		assertEquals(1, state.getInt("LoginState", 0));
		assertEquals("zhangsan", state.getString("user_name", null));
		assertEquals("123456", state.getString("user_password", null));
		assertEquals("张三", text(card, R.id.name));
		assertTrue(shown(card, R.id.ltMyCardHome));
		assertEquals(View.GONE, main.findViewById(R.id.tvLogin).getVisibility());
	}

	@Test
	public void refusesEmptyFieldsAndAWrongPassword() {
		NewMainActivity main = start();
		MyCard card = logIn(main, "", "123456");
		assertEquals("健康通或密码不能为空", toast());
		card = logIn(main, "zhangsan", "");
		assertEquals("健康通或密码不能为空", toast());
		card = logIn(main, "zhangsan", "12345x");
		waitUntil(() -> "用户名或密码错误".equals(toast()));
		assertTrue(card.findViewById(R.id.btnLogin).isEnabled());
		assertFalse(card.isFinishing());
		assertEquals(0, card.getSharedPreferences("State", 0).getInt("LoginState", 0));
	}

	/** Logs the account in from another device, with the test's own call to the stand-in. */
	static void logInElsewhere(String name, String password) throws Exception {
		HttpsURLConnection c = (HttpsURLConnection) new URL("https://api.clinic.example/proxy/users/login").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("{\"name\":\"" + name + "\",\"password\":\"" + password + "\"}").getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	@Test
	public void aSessionTakenElsewhereReturnsToTheLogIn() throws Exception {
		NewMainActivity main = start();
		logIn(main);
		logInElsewhere("zhangsan", "123456");
		MyCard card = cardButton(main);
		ActivityController<? extends Activity> old = lastStarted;
		waitUntil(card::isFinishing);
		MyCard again = started(card, MyCard.class);
		assertNull("one log-in screen", shadowOf(card).getNextStartedActivity());
		assertEquals("用户在其他设备上登录，请重新登录", toast());
		assertTrue(shown(again, R.id.ltMyCardLogin));
		assertEquals(0, again.getSharedPreferences("State", 0).getInt("LoginState", 1));
		old.pause().stop().destroy();
		assertFalse(again.isFinishing());
	}
}
