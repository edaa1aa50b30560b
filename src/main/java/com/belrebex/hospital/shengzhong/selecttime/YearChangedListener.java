/*
 * Rebuilds the day wheel when the year wheel moves, keeping the day range right for the month
 * shown on the month wheel. Long and short months get 31 and 30 days. Any other month gets 29 in a
 * leap year and 28 otherwise, so only that case depends on the year. The month lists are shared
 * with the picker.
 */
package com.belrebex.hospital.shengzhong.selecttime;

import java.util.List;

class YearChangedListener implements OnWheelChangedListener {
    final WheelDateTimePicker picker;
    private final List longMonths;
    private final List shortMonths;

    YearChangedListener(WheelDateTimePicker picker, List longMonths,List shortMonths) {
        this.picker = picker;
        this.longMonths = longMonths;
        this.shortMonths = shortMonths;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        // newValue is the new year index, so index 60 with start 1940 is 2000.
        int year = WheelDateTimePicker.startYear + newValue;

        if (longMonths.contains(String.valueOf(picker.monthWheel.getCurrentItem() + 1))) {
            NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
                    1, 31);
            picker.dayWheel.setAdapter(numericWheelAdapter3);
        } else if (shortMonths.contains(String.valueOf(picker.monthWheel
                .getCurrentItem() + 1))) {
            NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
                    1, 30);
            picker.dayWheel.setAdapter(numericWheelAdapter3);
        } else {
            // Gregorian leap rule: 2000 is a leap year (divisible by 400), 1900 is not (divisible
            // by 100 only).
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
                        1, 29);
                picker.dayWheel.setAdapter(numericWheelAdapter3);
            } else {
                NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
                        1, 28);
                picker.dayWheel.setAdapter(numericWheelAdapter3);
            }
        }
    }
}
