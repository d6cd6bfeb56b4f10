/*
 * Binds one alarm row, made of a time label and an enable switch found inside a content view, to a
 * SingleAlarmInfo. Callers set the prefix text and click listener, then call init or initNoAM
 * (show makes the row visible and then runs init) to copy the alarm's time and enabled state into
 * the views. Toggling the switch afterwards writes the new state back into the same alarm object.
 */
package com.selmerel.component;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selmerel.commons.DateUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.view.Switch;
import com.velneria.vo.time.SingleAlarmInfo;

import java.util.Date;

public class SingleTaskViewHolder {

	public View contentView;
	private TextView timeTv;
	private Switch enableSw;
	private SingleAlarmInfo mAlarmInfo;
	public String mdefaultTimeStr = "";
	

	public SingleTaskViewHolder(View contentView, SingleAlarmInfo mAlarmInfo){
		this.contentView = contentView;
		// With a null content view both child views stay null, so every later method that touches
		// them needs a non-null view.
		if (contentView != null) {
			this.timeTv = (TextView) contentView.findViewById(R.id.alarm_info_timeTv);
			this.enableSw = (Switch) contentView.findViewById(R.id.alarm_info_enableSw);
		}
		this.mAlarmInfo = mAlarmInfo;
	}
	
	/**
	 * Looks up the row by its fixed id in the activity's current layout.
	 */
	public SingleTaskViewHolder(Activity activity, SingleAlarmInfo mAlarmInfo){
		this(activity.findViewById(R.id.alarm_info_singletask_layout), mAlarmInfo);
	}
	
	/**
	 * 设置能点击用于选择时间的界面元素
	 * @param listener
	 * @param tag
	 */
	public void setTimeTextOnClickListener(View.OnClickListener listener, String tag) {
		this.timeTv.setOnClickListener(listener);
		this.timeTv.setTag(tag);
	}
	
	public void setDefaultTimeStr(String defaultTimeStr) {
		this.mdefaultTimeStr = defaultTimeStr;
	}
	
	public void init() {
		// 若为null,表示没有定时任务
		if (mAlarmInfo != null) {
			Date time = mAlarmInfo.getTime();
			String timeStr = DateUtil.getDisplayTime(time);
			// The prefix from setDefaultTimeStr is placed before the time; it is empty by default,
			// so only the formatted time shows.
			this.timeTv.setText(mdefaultTimeStr + timeStr);
			this.enableSw.setChecked(mAlarmInfo.isEnable());
			this.enableSw.setOnCheckedChangeListener(changedListener);
		}
		
	}
	
	public void initNoAM() {
		// 若为null,表示没有定时任务
		if (mAlarmInfo != null) {
			Date time = mAlarmInfo.getTime();
			String timeStr = DateUtil.getDisplayTimeNoAM(time);
			this.timeTv.setText(mdefaultTimeStr + timeStr);
			this.enableSw.setChecked(mAlarmInfo.isEnable());
			this.enableSw.setOnCheckedChangeListener(changedListener);
		}
	}

	public SingleAlarmInfo getAlarmInfo() {
		return mAlarmInfo;
	}

	public void setAlarmInfo(SingleAlarmInfo mAlarmInfo) {
		this.mAlarmInfo = mAlarmInfo;
	}

	private void changeBtnState(boolean isChecked) {
		this.enableSw.setChecked(isChecked);
	}
	
	private CompoundButton.OnCheckedChangeListener changedListener= new CompoundButton.OnCheckedChangeListener() {		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			changeBtnState(isChecked);
			// Writes into the alarm object held here, so getAlarmInfo returns the toggled state;
			// setAlarmInfo changes which object later toggles update.
			mAlarmInfo.setEnable(isChecked);
		}
	};
	
	/**
	 * 隐藏定时任务界面
	 */
	public void disMiss() {
		this.contentView.setVisibility(View.INVISIBLE);
	}
	
	public void show(){
		this.contentView.setVisibility(View.VISIBLE);
		// Re-reads the alarm on every show, so a swap made through setAlarmInfo appears; it uses
		// init's time format, not initNoAM's.
		init();
	}
	public void showNoAM() {
	}
}
