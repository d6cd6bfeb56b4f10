/*
 * Duration picker on the base vertical view pager, with six pages labelled in half hours from 0.5h
 * to 3h. getValue returns a 1-based index counted in half-hour units, and setHour takes the same
 * 1-based index.
 */
package com.selmerel.component.attach;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmerel.component.common.SecondVerticalViewPagerViewHolder;
import com.selmerel.easmartpower.R;

import java.util.ArrayList;

public class MethanalTimeHourViewHolder extends SecondVerticalViewPagerViewHolder {

	private static final int SIZE=6;
	
	/**
	 * Public and static, so every instance shares it; initItemViews sets it to "h" before building
	 * the labels.
	 */
	public static String TEMP_UNIT = "";
	
	public MethanalTimeHourViewHolder(View mContentView) {
		super(mContentView);
	}

	@Override
	protected void initItemViews() {
		mViewList = new ArrayList<View>();
		TEMP_UNIT="h";
		LayoutInflater inflater = LayoutInflater.from(mContentView.getContext());
		TextView name;
		for(int i=1;i<=SIZE;i++){
			
			View tempView = inflater.inflate(R.layout.attach_controller_air_modeltemperature_item_cp, null);
			name = (TextView) tempView.findViewById(R.id.common_verticalviewpager_temperatureTv);
			if(name!=null){
				// An even i gives a whole number, for example i = 4 gives "2". An odd i uses
				// "%.1f", for example i = 3 gives "1.5", with the decimal separator of the default
				// locale.
				String str = i%2==0?i/2+"":String.format("%.1f", (double)i/2);
				name.setText(""+str + TEMP_UNIT);
			}
			mViewList.add(tempView);
		}
		mViewPager.setCurrentItem(1);
		
	}
	
	public void setHour(int index){
		int tempIndex = mViewPager.getCurrentItem();
		int i=tempIndex/SIZE;
		// The index is 1-based, hence the -1. Example: current item 14 gives block 14 / 6 = 2, and
		// setHour(3) moves to 6 * 2 + 3 - 1 = 14.
		mViewPager.setCurrentItem(SIZE*i+index-1);
		showContentView();
	}
	
	public int getValue(){
		// Example: selected index 14 gives 14 % 6 + 1 = 3, which is 1.5h.
		return mSelectedIndex%SIZE+1;
	}

	
}
