package com.selmerel.widget;

/**
 * Wheel items for the whole numbers from a minimum to a maximum, each written with a format
 * such as "%02d".
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		// An index out of range gives null instead of throwing.
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive: 0 to 23 gives 24 items. When maxValue is below minValue the
		// count is zero or negative.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		// Room is added for the minus sign. For -5 to 12 the largest magnitude is 12, which is 2
		// characters, plus 1 for the sign, giving 3.
		if (minValue < 0) {
			maxLen++;
		}
		return format != null ? Math.max(maxLen, String.format(format, max).length()) : maxLen;
	}
}
