/*
 * Drives a vertical pager picker with 20 pages labelled 1 to 20 plus a level unit. setValue moves
 * to the page for a value and getValue maps the selected page back to its value.
 */
package com.selmerel.component.lamp;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.common.SecondVerticalViewPagerViewHolder;
import com.selmerel.easmartpower.R;

import java.util.ArrayList;

public class LampSmsNumItemViewHolder extends
		 SecondVerticalViewPagerViewHolder {
	public static int SIZE = 20;
	/**
	 * The unit is static and read once from the first instance's context, then shared by every
	 * later instance.
	 */
	private static String unit;

	public LampSmsNumItemViewHolder(View parent) {
		super(parent);

	}

	@Override
	protected void initItemViews() {
		mViewList = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(mContentView
				.getContext());
		if (unit == null) {
			unit = ResourcesUtil.getString(mContentView.getContext(),
					R.string.lamp_sms_level);
		}
		for (int i = 0; i < SIZE; i++) {
			View tempView = inflater.inflate(
					R.layout.attach_controller_air_modeltemperature_item_cp,
					null);
			TextView name = (TextView) tempView
					.findViewById(R.id.common_verticalviewpager_temperatureTv);
			if (null != name) {
				name.setText((i % SIZE +1) + unit);
			}
			mViewList.add(tempView);
		}
		// Initially shows page index 1.
		mViewPager.setCurrentItem(1);
	}

	public void setValue(float value) {
		int tempIndex = mViewPager.getCurrentItem();
		int section = tempIndex / SIZE;
		// The jump stays within the current block of SIZE pages. For example, current item 1 and
		// value 5 give section 0 and target index 4, whose label is 5. Casting to int drops any
		// fraction.
		mViewPager.setCurrentItem(SIZE * section + (int) value -1);
		showContentView();
	}

	/**
	 * 获取对应的值
	 * */
	public int getValue() {

		// Inverse of setValue: selected index 24 gives 24 % 20 + 1 = 5.
		return mSelectedIndex % SIZE + 1;
	}
}
