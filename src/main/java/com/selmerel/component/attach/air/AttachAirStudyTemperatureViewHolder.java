/*
 * Provides the temperature picker for the study menu as a vertical pager of fifteen items labelled
 * 16 to 30 with the unit. getValue turns the inherited selected index back into degrees with %
 * BASE_COUNT + BASE_VALUE.
 */
package com.selmerel.component.attach.air;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.common.VerticalViewPagerViewHolder;
import com.selmerel.easmartpower.R;

import java.util.ArrayList;

public class AttachAirStudyTemperatureViewHolder extends VerticalViewPagerViewHolder {

	public static final int BASE_COUNT = 15;
	public static final int BASE_VALUE = 16;
	/**
	 * Shared by all instances and reloaded from resources each time a picker builds its items.
	 */
	public static String TEMP_UNIT = "";

	public AttachAirStudyTemperatureViewHolder(View parent) {
		super(parent);
	}

	@Override
	protected void initItemViews() {

		mViewList = new ArrayList<View>();
		TEMP_UNIT = ResourcesUtil.getString(mContentView.getContext(), R.string.temperatureUnit);
		LayoutInflater inflater = LayoutInflater.from(mContentView.getContext());

		for (int i = 0; i < BASE_COUNT; i++) {
			View tempView = inflater.inflate(R.layout.attach_controller_air_modeltemperature_item_cp, null);

			TextView name = (TextView) tempView.findViewById(R.id.common_verticalviewpager_temperatureTv);
			if (name != null) {
				// Item i is labelled i + 16. Example: i = 0 shows 16 and i = 14 shows 30, each
				// followed by the unit.
				name.setText(new StringBuilder(String.valueOf(i + BASE_VALUE)).append(TEMP_UNIT).toString());
			}
			mViewList.add(tempView);
		}

		// 设置默认的选中的View为第6个View
		mViewPager.setCurrentItem(BASE_COUNT * 32 + 5);
	}

	public int getValue() {
		// Example: index 485 gives 485 % 15 = 5, and 5 + 16 = 21.
		return mSelectedIndex % BASE_COUNT + BASE_VALUE;
	}
}
