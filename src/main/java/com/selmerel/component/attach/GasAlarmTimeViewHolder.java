/*
 * Popup with two hour pickers, for a start and a stop hour. setData moves both pickers to the
 * given hours. Tapping either the blank background or the complete button reports both current
 * values through OnTimeSaveListener.onSave. Hiding is separate: showContent and dismissContent
 * only toggle visibility, and onSave does not hide the popup.
 */
package com.selmerel.component.attach;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmerel.easmartpower.R;

public class GasAlarmTimeViewHolder {
	
	private ViewGroup mContentView;
	
	private GasAlarmTimeHourViewHolder startHolder,stopHolder;
	
	private OnTimeSaveListener onTimeSaveListener;
	
	private View emptyView;

	public GasAlarmTimeViewHolder(View parent) {
		mContentView = (ViewGroup) parent.findViewById(R.id.gas_alarm_select_contentView);
		if(mContentView!=null){
			// If the content view is missing, the holders stay null and setData, showContent and
			// dismissContent depend on it being present.
			intiView();
		}
	}
	
	private void intiView(){
		startHolder = new GasAlarmTimeHourViewHolder(mContentView.findViewById(R.id.p_alarm_hour));
		// The stop picker is bound to the view p_alarm_minute, although it is the same hour picker
		// class as the start picker.
		stopHolder = new GasAlarmTimeHourViewHolder(mContentView.findViewById(R.id.p_alarm_minute));
		
		emptyView = mContentView.findViewById(R.id.attach_control_popmenu_blankBg);
		// A tap on the background shares the save listener, so dismissing by tapping outside also
		// reports the values.
		emptyView.setOnClickListener(onClickListener);
		TextView complete = (TextView) mContentView.findViewById(R.id.complete);
		complete.setOnClickListener(onClickListener);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(onTimeSaveListener!=null){
				// The values are read when the tap happens, so they reflect wherever the pickers
				// were last moved to.
				onTimeSaveListener.onSave(startHolder.getValue(), stopHolder.getValue());
			}
		}
	};
	
	public void setData(int start,int stop){
		startHolder.setHour(start);
		stopHolder.setHour(stop);
	}
	
	public void showContent() {
		mContentView.setVisibility(View.VISIBLE);
		mContentView.invalidate();
		
	}
	
	public void dismissContent(){
		mContentView.setVisibility(View.GONE);
	}
	
	public interface OnTimeSaveListener{
		public void onSave(int start,int stop);
	}

	/**set and getter method*/
	public void setOnTimeSaveListener(OnTimeSaveListener onTimeSaveListener) {
		this.onTimeSaveListener = onTimeSaveListener;
	}
	
	
}
