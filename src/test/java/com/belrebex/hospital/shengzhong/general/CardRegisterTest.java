/*
 * Drives phone-number registration on the card screen. The steps are: agree to the statement and
 * request a code, read the SMS code from the server log, submit it, then either log straight into
 * an existing account or fill in a new one. startWithPhone, submitCode and register are chained in
 * that order. register stops at the success dialog so that each test picks its own button. The
 * last two tests check the form's refusals, each shown as a toast.
 */
package com.belrebex.hospital.shengzhong.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class CardRegisterTest extends CardTest {

	/** Agrees to the statement and asks for the number's code. */
	static void startWithPhone(MyCard card, String phone) {
		tap(card, "手机号注册");
		type(card, R.id.tvPhone, phone);
		// Without this tick, tapping 下一步 only gives the legal-statement refusal checked in
		// registrationChecks.
		tap(card, "我已阅读并同意");
		tap(card, "下一步");
	}

	static void submitCode(MyCard card, String phone) {
		// The verification layout appears only after the code request has been answered.
		waitUntil(() -> shown(card, R.id.verficationLayout));
		// smsCode searches only the log lines written since this test began, so a code from an
		// earlier test is never used.
		type(card, R.id.tvVeris, smsCode(phone));
		tap(card, "提交");
	}

	@Test
	public void registeredNumberLogsInWithItsCode() {
		MyCard card = openCard(start());
		startWithPhone(card, "13800000001");
		// A number already on file gets this dialog instead of the new-account form.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog registered = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("该手机号已注册，验证手机号后可直接登录", shadowOf(registered).getMessage().toString());
		// The positive button goes on to verification; once the code is accepted, the number's
		// account logs in without a password.
		registered.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		submitCode(card, "13800000001");
		waitUntil(card::isFinishing);
		SharedPreferences state = card.getSharedPreferences("State", 0);
		assertEquals("zhangsan", state.getString("user_name", null));
		assertEquals(1, state.getInt("LoginState", 0));
		assertEquals("张三", text(card, R.id.name));
	}

	/** Registers a new number and account, up to the dialog that follows. */
	static Dialog register(MyCard card, String phone, String name) {
		startWithPhone(card, phone);
		submitCode(card, phone);
		// The account form appears only after the code has been accepted.
		waitUntil(() -> shown(card, R.id.ltMyCardRegister));
		type(card, R.id.edUserName, name);
		type(card, R.id.edUserPassword, "abcdef");
		type(card, R.id.edConfirmPassword, "abcdef");
		tap(card, "注册");
		// Checking isShowing as well keeps an earlier dialog that has already closed from ending
		// the wait.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("注册成功", ((TextView) done.findViewById(R.id.dialog_title)).getText().toString());
		return done;
	}

	@Test
	public void newNumberCreatesItsAccount() {
		MyCard card = openCard(start());
		// The success dialog's cancel button ends at the new account's card home.
		register(card, "13900000002", "lisi").findViewById(R.id.cancel).performClick();
		waitUntil(card::isFinishing);
		assertEquals("(lisi)", text(card, R.id.username));
		assertEquals("13900000002", text(card, R.id.tvPhoneNumber));
		SharedPreferences state = card.getSharedPreferences("State", 0);
		assertEquals("lisi", state.getString("user_name", null));
		assertEquals(1, state.getInt("LoginState", 0));
	}

	@Test
	public void newAccountGoesOnToItsPersonalData() {
		MyCard card = openCard(start());
		// The ok button leads to the personal data form with the phone number filled in, and the
		// wait ends when that field shows it.
		register(card, "13900000003", "wangwu").findViewById(R.id.ok).performClick();
		waitUntil(() -> text(card, R.id.edPhoneNum).equals("13900000003"));
		assertTrue(shown(card, R.id.ltMyInformationUpdate));
		type(card, R.id.edRealName, "王五");
		type(card, R.id.edIdcardNum, "110101199003070011");
		tap(card, "男");
		tap(card, "保存");
		waitUntil(card::isFinishing);
		// The toast is read after the card finishes, so it is the update's toast.
		assertEquals("更新成功", toast());
		assertEquals("王五", text(card, R.id.name));
		assertEquals("110101199003070011", text(card, R.id.tvIdcardNum));
	}

	@Test
	public void refusesDifferingPasswords() {
		MyCard card = openCard(start());
		startWithPhone(card, "13900000002");
		submitCode(card, "13900000002");
		waitUntil(() -> shown(card, R.id.ltMyCardRegister));
		type(card, R.id.edUserName, "lisi");
		type(card, R.id.edUserPassword, "abcdef");
		type(card, R.id.edConfirmPassword, "abcdeg");
		tap(card, "注册");
		// The mismatch is caught before any request, so the toast appears at once and the log-in
		// state stays 0.
		assertEquals("两次密码不一致", toast());
		assertEquals(0, card.getSharedPreferences("State", 0).getInt("LoginState", 0));
	}

	@Test
	public void registrationChecks() {
		MyCard card = openCard(start());
		tap(card, "手机号注册");
		type(card, R.id.tvPhone, "13900000002");
		// With the box unticked, the legal-statement check is the first to fire.
		tap(card, "下一步");
		assertEquals("请同意法律声明", toast());
		tap(card, "我已阅读并同意");
		// The checks come in this order: empty, then non-digit, then length.
		type(card, R.id.tvPhone, "");
		tap(card, "下一步");
		assertEquals("手机号码不能为空", toast());
		// This value is 11 characters with a letter, so the digit check fires before the length
		// check.
		type(card, R.id.tvPhone, "1390000000a");
		tap(card, "下一步");
		assertEquals("号码只能为数字", toast());
		// Ten digits pass the digit check and fail only the length check.
		type(card, R.id.tvPhone, "1390000000");
		tap(card, "下一步");
		assertEquals("输入手机号位数不正确", toast());
		// Every refusal keeps the validation layout on screen.
		assertTrue(shown(card, R.id.ltMyCardValidate));
	}
}
