/*
 * A vertical pager picker for minutes 0 to 59, built on SecondVerticalViewPagerViewHolder.
 * initItemViews inflates one labelled page per minute, setMinute moves the pager, and getValue
 * maps the base class's mSelectedIndex back to a minute.
 */
package com.selmerel.component.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmerel.component.common.SecondVerticalViewPagerViewHolder;
import com.selmerel.easmartpower.R;

import java.util.ArrayList;

/**
 * 分
 * 
 * @FileName ProfileAlarmMinuteViewHolder.java
 * @Package com.selmerel.component.profile
 */
public class ProfileAlarmMinuteViewHolder extends SecondVerticalViewPagerViewHolder {

	public static String TEMP_UNIT = "";
	private static final int SIZE = 60;

	public ProfileAlarmMinuteViewHolder(View parent) {
		super(parent);
	}

	@Override
	protected void initItemViews() {
		mViewList = new ArrayList<View>();
		// TEMP_UNIT is static and shared by every instance; each call to initItemViews sets it to
		// "m" before building the labels "0m" to "59m".
		TEMP_UNIT = "m";
		LayoutInflater inflater = LayoutInflater.from(mContentView.getContext());
		for (int i = 0; i < SIZE; i++) {
			View itemView = inflater.inflate(R.layout.attach_controller_air_modeltemperature_item_cp, null);

			TextView tempTv = (TextView) itemView.findViewById(R.id.common_verticalviewpager_temperatureTv);
			if (null != tempTv) {
				tempTv.setText(new StringBuilder(String.valueOf(i)).append(TEMP_UNIT).toString());
			}
			mViewList.add(itemView);
		}

		setOffscreenPageLimit(12);
		mViewPager.setCurrentItem(1);
	}

	public int getValue() {
		// Folds the selected index into 0..59. For example, index 125 gives 5.
		return mSelectedIndex % SIZE;
	}

	public void setMinute(int minute) {

		// Keeps the current block of 60 pages. For example, current item 130 gives block 2, so
		// minute 15 goes to item 135.
		int value = mViewPager.getCurrentItem() / SIZE;
		mViewPager.setCurrentItem(value * SIZE + minute);
		showContentView();
	}

}
