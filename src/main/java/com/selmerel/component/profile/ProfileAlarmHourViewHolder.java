/*
 * A vertical pager picker for hours 0 to 23, built on SecondVerticalViewPagerViewHolder.
 * initItemViews inflates one labelled page per hour, setHour moves the pager to an hour, and
 * getValue reads the chosen hour back from the base class's mSelectedIndex.
 */
package com.selmerel.component.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmerel.component.common.SecondVerticalViewPagerViewHolder;
import com.selmerel.easmartpower.R;

import java.util.ArrayList;

/**
 * 时
 * 
 * @FileName ProfileAlarmHourViewHolder.java
 * @Package com.selmerel.component.profile
 */
public class ProfileAlarmHourViewHolder extends SecondVerticalViewPagerViewHolder {

	public static String TEMP_UNIT = "";
	private static final int SIZE = 24;

	public ProfileAlarmHourViewHolder(View parent) {
		super(parent);
	}

	@Override
	protected void initItemViews() {
		mViewList = new ArrayList<View>();
		// TEMP_UNIT is a public static shared by every instance, so each call to initItemViews
		// sets it again before the labels are built. The labels run "0h" to "23h".
		TEMP_UNIT = "h";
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

	public void setHour(int hour) {

		// Keeps the current block of 24 pages and moves to the hour inside it. For example,
		// current item 50 gives block 2, so hour 7 goes to item 55.
		int value = mViewPager.getCurrentItem() / SIZE;
		mViewPager.setCurrentItem(value * SIZE + hour);
		showContentView();
	}

	public int getValue() {
		// Folds the selected pager index back into 0..23. For example, index 55 gives 7.
		return mSelectedIndex % SIZE;
	}

}
