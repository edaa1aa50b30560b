/*
 * Covers the card screen's log-in. A correct account and password store the session in the "State"
 * preferences and close the screen, while empty fields or a wrong password leave it open with a
 * toast. When the server forgets the session, the card is replaced by exactly one new log-in
 * screen. Failed replies of different shapes end in toasts, whether they are injected straight
 * into the activity's handler or served by a separate HTTPS server.
 */
package com.belrebex.hospital.shengzhong.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import stub.hospital.HospitalServer;

public class CardLoginTest extends CardTest {

	@Test
	public void logsInWithAccountAndPassword() {
		NewMainActivity main = start();
		MyCard card = logIn(main, "zhangsan", "123456");
		// A finishing card is the sign of success, because the screen closes once the profile is
		// loaded.
		waitUntil(card::isFinishing);
		SharedPreferences state = card.getSharedPreferences("State", 0);
		assertEquals(1, state.getInt("LoginState", 0));
		assertEquals("zhangsan", state.getString("user_name", null));
		assertEquals("123456", state.getString("user_password", null));
		assertEquals("张三", text(card, R.id.name));
		assertTrue(shown(card, R.id.ltMyCardHome));
		// Once logged in, the main screen hides its log-in prompt.
		assertEquals(View.GONE, main.findViewById(R.id.tvLogin).getVisibility());
	}

	@Test
	public void refusesEmptyFieldsAndAWrongPassword() {
		NewMainActivity main = start();
		MyCard card = logIn(main, "", "123456");
		// Empty fields are refused before any request, so the toast is there at once and no
		// waiting is needed.
		assertEquals("健康通或密码不能为空", toast());
		card = logIn(main, "zhangsan", "");
		assertEquals("健康通或密码不能为空", toast());
		card = logIn(main, "zhangsan", "12345x");
		// A wrong password needs the server's reply, so this waits; afterwards the button is
		// enabled again for another try.
		waitUntil(() -> "用户名或密码错误".equals(toast()));
		assertTrue(card.findViewById(R.id.btnLogin).isEnabled());
		assertFalse(card.isFinishing());
		assertEquals(0, card.getSharedPreferences("State", 0).getInt("LoginState", 0));
	}

	@Test
	public void aLostSessionReturnsToTheLogIn() throws Exception {
		NewMainActivity main = start();
		logIn(main);
		// Resetting HospitalServer drops its sessions, so the card's next request with the old
		// session is refused.
		HospitalServer.reset();
		MyCard card = cardButton(main);
		// Keeps the controller of the card about to be refused, so that it can be destroyed after
		// its replacement exists.
		ActivityController<? extends Activity> old = lastStarted;
		waitUntil(card::isFinishing);
		// The refused card starts a new card screen; the assertNull then confirms that no second
		// one was started.
		MyCard again = started(card, MyCard.class);
		assertNull("one log-in screen", shadowOf(card).getNextStartedActivity());
		assertEquals("用户在其他设备上登录，请重新登录", toast());
		assertTrue(shown(again, R.id.ltMyCardLogin));
		assertEquals(0, again.getSharedPreferences("State", 0).getInt("LoginState", 1));
		// Tearing down the old card must leave the new log-in card open.
		old.pause().stop().destroy();
		assertFalse(again.isFinishing());
	}

	@Test
	public void logsInWithTheSavedAccountWhileTheFieldsAreEmpty() {
		MyCard card = openCard(start());
		// Called directly with the text fields still empty; the log-in succeeds with the account
		// passed in.
		MyCardHelper.login(card, "zhangsan", "123456");
		waitUntil(card::isFinishing);
		assertEquals("张三", text(card, R.id.name));
	}

	@Test
	public void aRefusalWithAnArrayBodyShowsTheNetworkNotice() throws Exception {
		MyCard card = openCard(start());
		((MyCardActivity) card).handler.handleMessage(reply(1000, 500, new JSONArray("[]")));
		assertEquals("连接网络失败，请检查网络", toast());
		assertTrue(card.findViewById(R.id.btnLogin).isEnabled());
	}

	/** A refusal whose body comes with its length (not chunked, as the stand-in sends it). */
	@Test
	public void aRefusalOfKnownLengthShowsTheServersMessage() throws Exception {
		// A second HTTPS server on port 8443, at the address given by the stub.address property,
		// using HospitalServer's SSL context.
		HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.address"), 8443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(HospitalServer.sslContext()));
		server.createContext("/", ex -> {
			byte[] body = HospitalServer.message("用户名或密码错误").toString().getBytes(StandardCharsets.UTF_8);
			// Passing body.length sends a Content-Length header; a length of 0 would switch to
			// chunked encoding. Status 606 is outside the standard HTTP codes.
			ex.sendResponseHeaders(606, body.length);
			ex.getResponseBody().write(body);
			// close() ends the exchange, so the client receives the whole body.
			ex.close();
		});
		server.start();
		try {
			MyCard card = openCard(start());
			// Posts through ApiClient with the card's handler, so the reply reaches the screen by
			// the same path as a real log-in.
			ApiClient.post("https://api.clinic.example:8443/proxy/users/login", new JSONObject(), "{}", 1000,
					((MyCardActivity) card).handler);
			waitUntil(() -> "用户名或密码错误".equals(toast()));
		} finally {
			// Stopping in finally frees the port even if the wait fails.
			server.stop(0);
		}
	}
}
