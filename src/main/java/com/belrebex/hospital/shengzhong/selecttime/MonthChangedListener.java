/*
 * Rebuilds the picker's day wheel whenever the month wheel moves, so the day range fits the chosen
 * month. Months in the long list get 31 days and months in the short list get 30. Any other month
 * gets 29 or 28, depending on whether the year on the picker's year wheel is a leap year. The two
 * month lists are the same instances the picker passes in when it builds this listener.
 */
package com.belrebex.hospital.shengzhong.selecttime;

import java.util.List;

class MonthChangedListener implements OnWheelChangedListener {
    final WheelDateTimePicker picker;
    private final List longMonths;
    private final List shortMonths;

    MonthChangedListener(WheelDateTimePicker picker, List longMonths,List shortMonths) {
        this.picker = picker;
        this.longMonths = longMonths;
        this.shortMonths = shortMonths;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheel indexes start at 0, but the month lists hold 1-based month numbers as strings, so
        // index 1 is looked up as "2".
        int month = newValue + 1;

        if (longMonths.contains(String.valueOf(month))) {
            NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
                    1, 31);
            picker.dayWheel.setAdapter(numericWheelAdapter3);
        } else if (shortMonths.contains(String.valueOf(month))) {
            NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
                    1, 30);
            picker.dayWheel.setAdapter(numericWheelAdapter3);
        } else {
            // Gregorian leap rule applied to the year wheel index plus startYear. Index 60 with
            // start 1940 gives 2000, which is divisible by 400, so 29 days. Index 160 gives 2100,
            // which is divisible by 100 but not 400, so 28.
            if (((picker.yearWheel.getCurrentItem() + WheelDateTimePicker.startYear) % 4 == 0 && (WheelDateTimePicker.startYear + picker.yearWheel
                    .getCurrentItem()) % 100 != 0)
                    || (picker.yearWheel.getCurrentItem() +WheelDateTimePicker. startYear) % 400 == 0) {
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
