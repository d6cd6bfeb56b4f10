/*
 * Fills an inherited vertical pager with 12 level pages labelled 1 to 12 plus a unit string. It
 * converts between a level and a page index within the current block of 12 pages.
 */
package com.selmerel.component.attach.methane;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.common.SecondVerticalViewPagerViewHolder;
import com.selmerel.easmartpower.R;

import java.util.ArrayList;

public class AttachMethaneWarnItemViewHolder extends SecondVerticalViewPagerViewHolder {
	public static int SIZE = 12;
	/**
	 * Loaded once and shared by all instances.
	 */
	private static String unit;

	public AttachMethaneWarnItemViewHolder(View contentView) {
		super(contentView);
	}
	
	protected void initItemViews() {
		mViewList = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(mContentView.getContext());
		if (unit == null) {
			unit = ResourcesUtil.getString(mContentView.getContext() ,R.string.attach_level);
		}
		for (int i = 0; i < SIZE; i++) {
			View tempView = inflater.inflate(R.layout.attach_controller_air_modeltemperature_item_cp, null);
			TextView name = (TextView) tempView.findViewById(R.id.common_verticalviewpager_temperatureTv);
			if (name != null) {
				// i % SIZE + 1 is added as a number before the unit is appended. For example, i =
				// 0 gives "1" followed by the unit.
				name.setText(i % SIZE + 1 + unit);
			}
			mViewList.add(tempView);
		}
		// Starts on index 1, which getValue reads as level 2.
		mViewPager.setCurrentItem(1);
	}

	/**
	 * Keeps the current block of 12 and moves to the level's place in it. From index 1 and degree
	 * 5: block 0, index 4. The degree is truncated to an int and is expected to be between 1 and
	 * SIZE.
	 */
	public void setValue(float degree) {
		int tempIndex = mViewPager.getCurrentItem();
		int section = tempIndex / SIZE;
		mViewPager.setCurrentItem(section * SIZE + (int) degree - 1);
		showContentView();
	}

	public int getValue() {
		// Reverses setValue. Index 4 gives 4 % 12 + 1 = 5.
		return mSelectedIndex % SIZE + 1;
	}
}
