package com.belrebex.hospital.shengzhong.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.junit.Test;

public class CardLoginTest extends CardTest {

	@Test
	public void logsInWithAccountAndPassword() {
		MyCard card = openCard();
		type(card, R.id.tfLoginUser, "zhangsan");
		type(card, R.id.tfLoginPass, "123456");
		tap(card, "登录");
		waitUntil(card::isFinishing);
		SharedPreferences state = card.getSharedPreferences("State", 0);
		assertEquals(1, state.getInt("LoginState", 0));
		assertEquals("zhangsan", state.getString("user_name", null));
		assertEquals("123456", state.getString("user_password", null));
		assertEquals("张三", text(card, R.id.name));
		assertTrue(shown(card, R.id.ltMyCardHome));
	}
}
