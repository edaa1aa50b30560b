/*
 * Wires the year, month, day and optional hour and minute wheels found in a given view into a date
 * picker, and formats their selection as text. setDateTime must run before getDateTimeString: it
 * looks up the wheels, gives them numeric adapters and current items, and attaches the year and
 * month listeners that resize the day wheel. A year index is the offset from startYear, and month
 * and day indexes are one less than the calendar value. Hour and minute indexes equal their
 * values.
 */
package com.belrebex.hospital.shengzhong.selecttime;

import android.view.View;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.util.Arrays;
import java.util.List;

public class WheelDateTimePicker {

	public int textSize;
	WheelView monthWheel;
	WheelView yearWheel;
	WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private boolean showTime;
	private View view;
	/**
	 * Package-visible so the year and month listeners can turn a year wheel index back into a
	 * year.
	 */
	static int startYear = 1940;
	private static int endYear = 2100;

	public String getDateTimeString() {
		StringBuffer dateTime = new StringBuffer();
		// Fields are joined without zero padding, so month index 2 prints as 3 and minute index 5
		// prints as 5.
		if (!showTime) {
			dateTime
					.append(yearWheel.getCurrentItem() + startYear)
					.append("-")
					.append(monthWheel.getCurrentItem() + 1)
					.append("-")
					.append(dayWheel.getCurrentItem() + 1);
		} else {
			dateTime
					.append(yearWheel.getCurrentItem() + startYear)
					.append("-")
					.append(monthWheel.getCurrentItem() + 1)
					.append("-")
					.append(dayWheel.getCurrentItem() + 1)
					.append(" ")
					.append(hourWheel.getCurrentItem())
					.append(":")
					.append(minuteWheel.getCurrentItem());
		}
		return dateTime.toString();
	}

	public void setView(View view) {
		this.view = view;
	}

	public WheelDateTimePicker(View view) {
		this.view = view;
		// With showTime false, setDateTime hides the hour and minute wheels and getDateTimeString
		// leaves out the time.
		showTime = false;
		setView(view);
	}

	/**
	 * month is the 0-based month index; hour and minute default to zero.
	 */
	public void setDate(int year, int month, int day) {
		setDateTime(year, month, day, 0, 0);
	}

	public void setDateTime(int year, int month, int day, int hour, int minute) {

		// Month numbers as strings, matched against String.valueOf of the 1-based month. The same
		// list instances go to both listeners.
		List longMonth = Arrays.asList(new String[] { "1", "3", "5", "7", "8",
				"10", "12" });
		List shortMonth = Arrays.asList(new String[] { "4", "6", "9", "11" });

		yearWheel = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				startYear, endYear);
		yearWheel.setAdapter(numericWheelAdapter1);
		yearWheel.setCyclic(true);
		yearWheel.setLabel("年");
		// The year becomes an offset from startYear, so 1990 sets index 50.
		yearWheel.setCurrentItem(year - startYear);

		monthWheel = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1,
				12);
		monthWheel.setAdapter(numericWheelAdapter2);
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		// month is used directly as a 0-based index, unlike day, which is shifted below.
		monthWheel.setCurrentItem(month);

		dayWheel = (WheelView) view.findViewById(R.id.day);
		dayWheel.setCyclic(true);
		// Same day-count rule as the listeners, but leap years are tested on the year argument
		// rather than on the wheel.
		if (longMonth.contains(String.valueOf(month + 1))) {
			NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
					1, 31);
			dayWheel.setAdapter(numericWheelAdapter3);
		} else if (shortMonth.contains(String.valueOf(month + 1))) {
			NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
					1, 30);
			dayWheel.setAdapter(numericWheelAdapter3);
		} else {
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
						1, 29);
				dayWheel.setAdapter(numericWheelAdapter3);
			} else {
				NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
						1, 28);
				dayWheel.setAdapter(numericWheelAdapter3);
			}
		}
		dayWheel.setLabel("日");
		// day is 1-based, so day 1 selects index 0.
		dayWheel.setCurrentItem(day - 1);

		hourWheel = (WheelView) view.findViewById(R.id.hour);
		minuteWheel = (WheelView) view.findViewById(R.id.min);
		if (showTime) {
			hourWheel.setVisibility(View.VISIBLE);
			minuteWheel.setVisibility(View.VISIBLE);
			NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(
					0, 23);
			hourWheel.setAdapter(numericWheelAdapter4);
			hourWheel.setCyclic(true);
			hourWheel.setLabel("时");
			hourWheel.setCurrentItem(hour);
			NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(
					0, 59);
			minuteWheel.setAdapter(numericWheelAdapter5);
			minuteWheel.setCyclic(true);
			minuteWheel.setLabel("分");
			minuteWheel.setCurrentItem(minute);
		} else {
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
		}

		OnWheelChangedListener yearListener = new YearChangedListener(this,
				longMonth, shortMonth);

		OnWheelChangedListener monthListener = new MonthChangedListener(this, longMonth,
				shortMonth);

		yearWheel.addChangingListener(yearListener);
		monthWheel.addChangingListener(monthListener);
		// Integer division runs first. A textSize of 1000 gives 30 with time shown or 40 without,
		// but any textSize below 100 gives 0.
		int textSizeT = 0;
		if (showTime) {
			textSizeT = textSize / 100 * 3;
		} else {
			textSizeT = textSize / 100 * 4;
		}
		dayWheel.textSize = textSizeT;
		monthWheel.textSize = textSizeT;
		yearWheel.textSize = textSizeT;
		// The hour and minute wheels get the size too, even while hidden.
		hourWheel.textSize = textSizeT;
		minuteWheel.textSize = textSizeT;
	}
}
