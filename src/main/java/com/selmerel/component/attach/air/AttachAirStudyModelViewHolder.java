/*
 * Provides the mode picker for the study menu as a vertical pager of twenty item views, four
 * copies of the five modes, all drawn in the Red state. The inherited pager maps its selected
 * index back to a mode with % 5.
 */
package com.selmerel.component.attach.air;

import android.view.LayoutInflater;
import android.view.View;

import com.selmerel.component.common.VerticalViewPagerViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.EAAirModelEnum;
import com.velneria.vo.enums.EAAirModelItemEnum;

import java.util.ArrayList;
import java.util.List;

public class AttachAirStudyModelViewHolder extends VerticalViewPagerViewHolder {

	private List<AttachAirModelSwitchItemViewHolder> itemHolders;

	public AttachAirStudyModelViewHolder(View parent) {
		super(parent);
	}

	@Override
	protected void initItemViews() {
		mViewList = new ArrayList<View>();
		itemHolders = new ArrayList<AttachAirModelSwitchItemViewHolder>();

		LayoutInflater inflater = LayoutInflater.from(mContentView.getContext());
		for (int i = 0; i < 20; i++) {

			// Inflated without a parent, so the pager supplies the layout params when the view is
			// added.
			View tempView = inflater.inflate(R.layout.attach_controller_air_modelswitch_item_cp, null);
			AttachAirModelSwitchItemViewHolder itemHolder = new AttachAirModelSwitchItemViewHolder(tempView, EAAirModelEnum.fromValue(i % 5));
			itemHolder.refreshItemState(EAAirModelItemEnum.Red, i);
			itemHolders.add(itemHolder);
			mViewList.add(tempView);
		}
		// 500 is a multiple of 5, so the start index maps to the warn mode and leaves room to
		// scroll in both directions.
		mViewPager.setCurrentItem(EAAirModelEnum.warn.getValue() + 500);
	}

	public EAAirModelEnum getValue() {
		// Example: a selected index of 503 gives mode value 3.
		return EAAirModelEnum.fromValue(mSelectedIndex % 5);
	}

}
