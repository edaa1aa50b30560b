/*
 * Supplies a wheel with the consecutive integers from minValue to maxValue inclusive, as text,
 * passed through a String.format pattern when one is given.
 */
package com.belrebex.hospital.shengzhong.selecttime;

public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter() {
		this(0, 9);
	}

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue,
			String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		// An index outside the range yields null instead of throwing; index 0 maps to minValue.
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value)
					: Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// The count is inclusive, so 1 to 31 yields 31 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {

		// Character width of the widest number, plus one for a minus sign when negatives occur.
		// For the range -5..12 this is "12".length() = 2, then 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();

		if (minValue < 0) {
			maxLen++;
		}

		return maxLen;
	}
}
