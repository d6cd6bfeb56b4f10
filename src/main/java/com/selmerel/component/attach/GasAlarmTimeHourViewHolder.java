/*
 * Hour picker built on the base vertical view pager, with 25 pages labelled "00:00" through
 * "24:00". setHour moves to an hour within the block of SIZE pages that the pager is currently in.
 * getValue turns the selected page back into an hour by taking it modulo SIZE.
 */
package com.selmerel.component.attach;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmerel.component.common.SecondVerticalViewPagerViewHolder;
import com.selmerel.easmartpower.R;

import java.util.ArrayList;

public class GasAlarmTimeHourViewHolder extends SecondVerticalViewPagerViewHolder {

	private static final String  TAG = "GasAlarmTimeHourViewHolder";
	
	private static final int SIZE=25;
	
	public GasAlarmTimeHourViewHolder(View mContentView) {
		super(mContentView);
	}

	@Override
	protected void initItemViews() {
		mViewList = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(mContentView.getContext());
		TextView name;
		for(int i=0;i<SIZE;i++){
			
			View tempView = inflater.inflate(R.layout.attach_controller_air_modeltemperature_item_cp, null);
			name = (TextView) tempView.findViewById(R.id.common_verticalviewpager_temperatureTv);
			if(name!=null){
				// "%02d" pads to two digits, so i = 5 gives "05:00". The loop runs to 24, so
				// "24:00" is also a page.
				name.setText(String.format("%02d", i)+":00");
			}
			mViewList.add(tempView);
		}
		// Keeps 12 pages on each side of the current one alive.
		setOffscreenPageLimit(SIZE/2);
		mViewPager.setCurrentItem(1);
		
	}
	
	public void setHour(int index){
		int tempIndex = mViewPager.getCurrentItem();
		// Example: current item 52 gives block 52 / 25 = 2, and setHour(7) moves to 25 * 2 + 7 =
		// 57.
		int i=tempIndex/SIZE;
		
		Log.v(TAG, "tempIndex:"+tempIndex+" ITEM:"+(SIZE*i+index));
		mViewPager.setCurrentItem(SIZE*i+index);
		showContentView();
	}
	
	public int getValue(){
		// Example: selected index 57 gives 57 % 25 = 7.
		return mSelectedIndex%SIZE;
	}

	
}
