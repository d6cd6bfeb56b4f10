/*
 * Drives a vertical pager picker with 24 pages labelled 5 to 120 in steps of 5 plus a unit.
 * setValue and getValue convert between a delay value and a page index.
 */
package com.selmerel.component.lamp;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.common.SecondVerticalViewPagerViewHolder;
import com.selmerel.easmartpower.R;

import java.util.ArrayList;

public class LampTimeDelayItemViewHolder extends
		 SecondVerticalViewPagerViewHolder {
	public static int SIZE = 24;
	/**
	 * Static, so the unit string is read once from the first instance's context and shared by
	 * every later instance.
	 */
	private static String unit;

	public LampTimeDelayItemViewHolder(View parent) {
		super(parent);
	}

	@Override
	protected void initItemViews() {
		mViewList = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(mContentView
				.getContext());
		if (unit == null) {
			unit = ResourcesUtil.getString(mContentView.getContext(),
					R.string.lamp_body_infrared_level);
		}
		for (int i = 0; i < SIZE; i++) {
			View tempView = inflater.inflate(
					R.layout.attach_controller_air_modeltemperature_item_cp,
					null);
			TextView name = (TextView) tempView
					.findViewById(R.id.common_verticalviewpager_temperatureTv);
			if (null != name) {
				name.setText((i % SIZE + 1) * 5 + unit);
			}
			mViewList.add(tempView);
		}
		mViewPager.setCurrentItem(1);
	}

	public void setValue(float value) {
		int tempIndex = mViewPager.getCurrentItem();
		int section = tempIndex / SIZE;
		// The cast applies before the division. For example, value 37.9 becomes 37, then 37 / 5 =
		// 7, then index 6, whose label is 35. Value 30 gives index 5, which is labelled 30.
		mViewPager.setCurrentItem(SIZE * section + (int) value / 5 - 1);
		showContentView();
	}

	/**
	 * 获取对应的值
	 * */
	public int getValue() {

		// Maps index 29 to (29 % 24 + 1) * 5 = 30.
		return ( mSelectedIndex % SIZE + 1 ) * 5;
	}
}
