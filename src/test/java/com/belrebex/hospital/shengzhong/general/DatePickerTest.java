/*
 * Exercises the birthday wheel picker on the personal data form. The text typed into the birthday
 * button becomes the picker's start date. PersonalDataTest.spin turns the wheels, and the positive
 * button writes the chosen date back as year-month-day without leading zeros.
 */
package com.belrebex.hospital.shengzhong.general;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;
import com.belrebex.hospital.shengzhong.selecttime.WheelView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DatePickerTest extends CardTest {

	static AlertDialog pickFrom(MyCard card, String label) {
		// The button's text sets the picker's start date, and tap then finds the button by that
		// same text.
		type(card, R.id.edBrith, label);
		tap(card, label);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String pick(MyCard card, AlertDialog picker) {
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
		return text(card, R.id.edBrith);
	}

	/** The personal data form, where the birthday button opens the picker. */
	static MyCard form() {
		NewMainActivity main = start();
		logIn(main);
		MyCard card = loaded(fromMenu(main, R.id.mydata));
		tap(card, "修改资料");
		return card;
	}

	@Test
	public void daysFollowTheMonthAndLeapYears() {
		MyCard card = form();
		AlertDialog picker = pickFrom(card, "2024-01-31");
		WheelView year = (WheelView) picker.findViewById(R.id.year);
		WheelView month = (WheelView) picker.findViewById(R.id.month);
		WheelView day = (WheelView) picker.findViewById(R.id.day);
		// From 2024-01-31, one month up gives February of a leap year, so the day 31 drops to 29;
		// one year back gives 2023, and the day drops to 28.
		PersonalDataTest.spin(month, 1);
		assertEquals(29, day.getCurrentItem() + 1);
		PersonalDataTest.spin(year, -1);
		assertEquals(28, day.getCurrentItem() + 1);
		assertEquals("2023-2-28", pick(card, picker));

		picker = pickFrom(card, "2023-2-28");
		// Two items down from month 2 reaches 12, so the month wheel wraps; three days up from 28
		// gives 31, which December allows.
		PersonalDataTest.spin((WheelView) picker.findViewById(R.id.month), -2);
		PersonalDataTest.spin((WheelView) picker.findViewById(R.id.day), 3);
		assertEquals("2023-12-31", pick(card, picker));
	}

	@Test
	public void aLabelThatIsNoDateStartsFromToday() {
		MyCard card = form();
		// Uses the same unpadded pattern as the picker's output, because a label that is no date
		// starts the picker at today.
		String today = new SimpleDateFormat("yyyy-M-d").format(new Date());
		assertEquals(today, pick(card, pickFrom(card, "出生日期")));
	}
}
