/*
 * Tests the password change page from the side menu. A valid change stores the new password
 * locally and on the server, so afterwards only the new one logs in. Mismatched, empty, short or
 * wrong old passwords are refused with toasts and leave the stored password as it was.
 */
package com.belrebex.hospital.shengzhong.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.junit.Test;

public class PasswordTest extends CardTest {

	static void change(MyCard card, String old, String changed, String confirm) {
		type(card, R.id.edPwd_old, old);
		type(card, R.id.edPwd_changed, changed);
		type(card, R.id.edPwd_sure, confirm);
		tap(card, "确定");
	}

	@Test
	public void changesThePassword() {
		NewMainActivity main = start();
		logIn(main);
		MyCard card = loaded(fromMenu(main, R.id.changepwd));
		assertTrue(shown(card, R.id.ltMyPasswordChanged));
		change(card, "123456", "654321", "654321");
		waitUntil(card::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals("654321", card.getSharedPreferences("State", 0).getString("user_password", null));

		// Logs out through the side menu so that the log-in prompt is available again.
		MyCard out = fromMenu(main, R.id.usercancel);
		waitUntil(() -> shown(out, R.id.ltMyCardLogin));
		MyCard old = logIn(main, "zhangsan", "123456");
		// The old password is now refused by the server, so this waits for the reply.
		waitUntil(() -> "用户名或密码错误".equals(toast()));
		assertFalse(old.isFinishing());
		MyCard renewed = logIn(main, "zhangsan", "654321");
		waitUntil(renewed::isFinishing);
		assertEquals("张三", text(renewed, R.id.name));
	}

	@Test
	public void passwordChecksAndWrongOldPassword() {
		NewMainActivity main = start();
		logIn(main);
		MyCard card = loaded(fromMenu(main, R.id.changepwd));
		change(card, "123456", "654321", "654320");
		assertEquals("两次密码不一致", toast());
		change(card, "", "654321", "654321");
		assertEquals("三个选项都必须填写", toast());
		// Four characters are refused, since the rule needs more than five.
		change(card, "123456", "6543", "6543");
		assertEquals("密码必须大于5位", toast());
		change(card, "12345x", "654321", "654321");
		// Only the wrong-old-password check needs the server's reply, so only it is awaited.
		waitUntil(() -> "旧密码输入有误".equals(toast()));
		assertFalse(card.isFinishing());
		assertEquals("123456", card.getSharedPreferences("State", 0).getString("user_password", null));
	}
}
