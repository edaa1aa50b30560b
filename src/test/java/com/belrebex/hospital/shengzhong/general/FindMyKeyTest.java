/*
 * Tests password recovery from the card screen's 忘记密码 link. An SMS code, requested for the phone
 * and read from the server log, unlocks the new-password step, and the changed password then logs
 * in. The phone, code and password checks are each triggered in the order the screen applies them.
 * The code button stays disabled with a countdown until 60 seconds of idle time have passed.
 */
package com.belrebex.hospital.shengzhong.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.junit.Test;

public class FindMyKeyTest extends CardTest {

	static FindMyKey open() {
		MyCard card = openCard(start());
		tap(card, "忘记密码？");
		return started(card, FindMyKey.class);
	}

	/** Asks for a code for the phone and types it. */
	static void codeFor(FindMyKey find, String phone) {
		type(find, R.id.tvPhone, phone);
		tap(find, "获取验证码");
		type(find, R.id.tvVeris, smsCode(phone));
	}

	@Test
	public void setsANewPasswordWithAnSmsCode() {
		FindMyKey find = open();
		codeFor(find, "13800000001");
		Button captcha = (Button) find.findViewById(R.id.btnCaptcha);
		// After a successful request the button shows a countdown ending in 秒后重试 and is not
		// clickable.
		assertTrue(captcha.getText().toString().endsWith("秒后重试"));
		assertFalse(captcha.isClickable());
		tap(find, "下一步");
		waitUntil(() -> shown(find, R.id.setNewKey));
		type(find, R.id.editNewPawssword, "888888");
		type(find, R.id.editNewPawsswordTwice, "888888");
		tap(find, "确定");
		waitUntil(find::isFinishing);
		assertEquals("密码修改成功，请重新登录", toast());
		// When recovery finishes, the screen opens a card screen for a new log-in.
		MyCard card = started(find, MyCard.class);
		type(card, R.id.tfLoginUser, "zhangsan");
		type(card, R.id.tfLoginPass, "888888");
		tap(card, "登录");
		waitUntil(card::isFinishing);
		assertEquals("张三", text(card, R.id.name));
	}

	@Test
	public void phoneCodeAndPasswordChecks() {
		FindMyKey find = open();
		type(find, R.id.tvPhone, "");
		tap(find, "获取验证码");
		assertEquals("号码不能为空", toast());
		type(find, R.id.tvPhone, "1380000000");
		tap(find, "获取验证码");
		assertEquals("号码必须11位", toast());
		type(find, R.id.tvPhone, "1380000000_");
		tap(find, "获取验证码");
		assertEquals("号码只能为数字", toast());
		codeFor(find, "13800000001");
		String code = text(find, R.id.tvVeris);
		type(find, R.id.tvVeris, "");
		tap(find, "下一步");
		assertEquals("验证码不能为空", toast());
		type(find, R.id.tvVeris, "12345");
		tap(find, "下一步");
		assertEquals("验证码是6位", toast());
		// Picks a six-digit value that differs from the real code, so that the format checks pass
		// and the server rejects the code.
		type(find, R.id.tvVeris, code.equals("000000") ? "000001" : "000000");
		tap(find, "下一步");
		// This is the only refusal that comes from the server, so it is awaited; the earlier ones
		// appear at once.
		waitUntil(() -> "验证码错误".equals(toast()));
		// The correct code is still accepted after a wrong try.
		type(find, R.id.tvVeris, code);
		tap(find, "下一步");
		waitUntil(() -> shown(find, R.id.setNewKey));
		// Five characters fail the length check before the two entries are compared.
		type(find, R.id.editNewPawssword, "88888");
		type(find, R.id.editNewPawsswordTwice, "88888");
		tap(find, "确定");
		assertEquals("密码不能少于6位", toast());
		type(find, R.id.editNewPawssword, "888888");
		type(find, R.id.editNewPawsswordTwice, "888889");
		tap(find, "确定");
		assertEquals("两次密码输入不同，请重新输入", toast());

		// Sixty seconds of idle time end the countdown, after which the button is clickable again.
		idleFor(60000);
		Button captcha = (Button) find.findViewById(R.id.btnCaptcha);
		assertTrue(captcha.isClickable());
	}
}
