/*
 * Covers the personal data screen opened from the side menu. It checks the profile view with age
 * and verification icons, editing through the form and the birthday wheel, the form's checks, and
 * how both handlers treat fields whose text is "null". spin is the shared way to turn a WheelView,
 * also used by DatePickerTest. drawable tells which resource an ImageView's icon was built from.
 */
package com.belrebex.hospital.shengzhong.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;
import com.belrebex.hospital.shengzhong.selecttime.WheelView;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PersonalDataTest extends CardTest {

	/** Drags the wheel up by whole items, slowly, and lets it settle. */
	static void spin(WheelView wheel, int items) {
		idleFor(0);
		// The item height is taken as a fifth of the wheel's height, so a drag of items × step
		// moves that many items; a positive count drags up and a negative one drags down.
		int step = wheel.getHeight() / 5;
		// All events share the current uptime as their down time, and the later event times spread
		// the drag over seconds so that it is slow and does not fling.
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_MOVE, 10, 200 - items * step, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, 10, 200 - items * step, 0));
		// Two seconds of idle time let the wheel finish scrolling and settle on an item.
		idleFor(2000);
	}

	static int drawable(MyCard card, int id) {
		// getCreatedFromResId gives the resource id the drawable was built from, so icons can be
		// compared by id.
		return shadowOf(((ImageView) card.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsAndEditsPersonalData() {
		NewMainActivity main = start();
		logIn(main);
		MyCard card = loaded(fromMenu(main, R.id.mydata));
		assertTrue(shown(card, R.id.ltMyInformation));
		assertEquals("张三", text(card, R.id.tvRealName));
		assertEquals("男", text(card, R.id.tvSex));
		assertEquals("1985-03-12", text(card, R.id.tvBrith));
		Calendar now = Calendar.getInstance();
		// A birthday of 12 March not yet reached this year takes one off the age; for example, on
		// 1 March 2025 the age is 2025 - 1985 - 1 = 39.
		boolean beforeBirthday = now.get(Calendar.MONTH) < Calendar.MARCH
				|| (now.get(Calendar.MONTH) == Calendar.MARCH && now.get(Calendar.DAY_OF_MONTH) < 12);
		assertEquals("(" + (now.get(Calendar.YEAR) - 1985 - (beforeBirthday ? 1 : 0)) + ")岁", text(card, R.id.iold1));
		assertEquals("33010619850312001X", text(card, R.id.tvIdcardNum));
		assertEquals(R.drawable.icon_checking_yes, drawable(card, R.id.idCardNumVerified));
		assertEquals(R.drawable.icon_checking_no, drawable(card, R.id.healthCardNumVerified));

		tap(card, "修改资料");
		assertTrue(shown(card, R.id.ltMyInformationUpdate));
		type(card, R.id.edRealName, "张三丰");
		type(card, R.id.edMail, "sanfeng@example.com");
		tap(card, "女");
		tap(card, "1985-03-12");
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Five items up turns the year wheel from 1985 to 1990, and the result is written with
		// month and day unpadded.
		spin((WheelView) picker.findViewById(R.id.year), 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertEquals("1990-3-12", text(card, R.id.edBrith));
		tap(card, "保存");
		waitUntil(() -> "更新成功".equals(toast()));
		waitUntil(() -> text(card, R.id.tvRealName).equals("张三丰"));
		assertTrue(shown(card, R.id.ltMyInformation));
		assertEquals("女", text(card, R.id.tvSex));
		assertEquals("1990-3-12", text(card, R.id.tvBrith));
		assertEquals("sanfeng@example.com", text(card, R.id.tvMail));
	}

	@Test
	public void editChecksAndVerifiedNumber() {
		NewMainActivity main = start();
		logIn(main);
		MyCard card = loaded(fromMenu(main, R.id.mydata));
		tap(card, "修改资料");
		// A single space counts as no name.
		type(card, R.id.edRealName, " ");
		tap(card, "保存");
		assertEquals("请填写真实姓名", toast());
		// A one-character name fails the length rule.
		type(card, R.id.edRealName, "张");
		tap(card, "保存");
		assertEquals("姓名必须多于2个字", toast());
		type(card, R.id.edRealName, "张三");
		type(card, R.id.edIdcardNum, "");
		tap(card, "保存");
		assertEquals("请填写身份证号码", toast());
		// This number differs from the accepted one only in its last character, and the ID check
		// rejects it.
		type(card, R.id.edIdcardNum, "330106198503120016");
		tap(card, "保存");
		assertEquals("输入的身份证号码有误，请重新输入", toast());
		type(card, R.id.edIdcardNum, "33010619850312001X");
		// A mail address with nothing after the @ is refused.
		type(card, R.id.edMail, "zhangsan@");
		tap(card, "保存");
		assertEquals("输入的邮箱有误，请重新输入", toast());
		// An empty mail passes the form, and a valid but different ID number reaches the server,
		// which refuses to change verified information.
		type(card, R.id.edMail, "");
		type(card, R.id.edIdcardNum, "110101199003070011");
		tap(card, "保存");
		waitUntil(() -> "已验证的信息无法修改".equals(toast()));
		// After the refusal the edit form stays open.
		assertTrue(shown(card, R.id.ltMyInformationUpdate));
	}

	/** A profile whose real name and mail are the text "null", to both of the card's handlers. */
	@Test
	public void fieldsWithTheTextNullShowBlank() throws Exception {
		MyCard card = openCard(start());
		String profile = "{\"name\":\"zhangsan\",\"realName\":\"null\",\"createTime\":\"2013-05-01\",\"sex\":\"男\","
				+ "\"birthday\":\"1985-03-12\",\"idCardNum\":\"33010619850312001X\",\"patientNumber\":\"100001\","
				+ "\"patientNmber\":\"100001\",\"healthCardNum\":\"H100001\",\"bankCardNum\":\"\",\"mail\":\"null\","
				+ "\"phoneNum\":\"13800000001\",\"medicalId\":\"100001\",\"idCardNumVerified\":true,"
				+ "\"healthCardNumVerified\":false,\"phoneNumVerified\":true}";
		// One message (1800, status 200) goes to two handlers. card.handler fills the edit form,
		// and the cast reaches MyCardActivity's handler field, because fields are chosen by static
		// type; that handler fills the display fields.
		Message reply = reply(1800, 200, new JSONObject(profile));
		card.handler.handleMessage(reply);
		// The text "null" is shown as an empty field, not as the word.
		assertEquals("", text(card, R.id.edRealName));
		assertEquals("", text(card, R.id.edMail));
		((MyCardActivity) card).handler.handleMessage(reply);
		assertEquals("", text(card, R.id.tvRealName));
		assertEquals("", text(card, R.id.tvMail));
	}
}
