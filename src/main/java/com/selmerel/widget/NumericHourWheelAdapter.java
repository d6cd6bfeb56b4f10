package com.selmerel.widget;

import com.selmerel.adapter.CircleViewAdapter;

/**
 * The numbers of a clock face (hours or minutes), from a minimum to a maximum, each written with
 * a format such as "%02d".
 */
public class NumericHourWheelAdapter extends NumericWheelAdapter implements CircleViewAdapter {

	/**
	 * Gives the same items as NumericWheelAdapter and only adds the CircleViewAdapter type.
	 */
	public NumericHourWheelAdapter(int minValue, int maxValue, String format) {
		super(minValue, maxValue, format);
	}
}
