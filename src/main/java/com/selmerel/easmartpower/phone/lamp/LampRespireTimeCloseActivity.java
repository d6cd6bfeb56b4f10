/*
 * Shows two circular pickers, hours 0–23 and minutes 0–59, that start at the hour and minute of
 * the current respire info's turn-off alarm. Each change in either picker is stored locally and
 * passed on to the close-time listener of the running LampRespireTimeActivity. That activity must
 * already be registered in ActivityContainer before this screen is created.
 */
package com.selmerel.easmartpower.phone.lamp;

import android.os.Bundle;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnAlarmEditChangedListener;
import com.selmerel.view.CircleMinView;
import com.selmerel.view.CircleViewHour;
import com.selmerel.widget.NumericHourWheelAdapter;
import com.velneria.vo.lamp.LampRespireInfoVO;

public class LampRespireTimeCloseActivity extends BaseActivity implements  CircleViewHour.OnHourSelectedChangeListener, CircleMinView.OnMinSelectedChangeListener {

	CircleViewHour circle_hour;
	CircleMinView circle_min;
	private String curHour;
	private String curMin;
	private LampRespireInfoVO mRespireInfo;
	private OnAlarmEditChangedListener onTimeChangedListener;

	private int requestCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lamp_respire_time_edit_circle);
		initView();
	}

	public void initView(){
		// The cast result is used without a null check, so opening this screen without a live
		// LampRespireTimeActivity fails here.
		LampRespireTimeActivity curActivity =(LampRespireTimeActivity)ActivityContainer.getInstance().getActivity(LampRespireTimeActivity.class);
		setOnTimeChangedListener(curActivity.getOnCloseTimeChangedListener());
		requestCode =getIntent().getIntExtra("REQUEST", 0);
			if(requestCode==2){
				mRespireInfo =eaApp.getCurRespireInfo();
			}else{
				mRespireInfo =eaApp.getCurRespireInfo();
			}
			// Runs before the wheels are built so curHour and curMin hold the alarm values; with
			// no respire info both stay null and are handed to the wheels as null.
			initTime();
			circle_hour =(CircleViewHour)findViewById(R.id.circle_hour);
			circle_hour.setOnSelectedChangedListener(this);
			circle_hour.setAdapter(new NumericHourWheelAdapter(0, 23, "%02d"));
			circle_hour.setCurHour(curHour);
			circle_hour.setClickable(true);
			circle_hour.setLongClickable(true);
			circle_hour.setValuePaint(true);
			
			circle_min =(CircleMinView)findViewById(R.id.circle_min);
			circle_min.setOnSelectedChangedListener(this);
			circle_min.setAdapter(new NumericHourWheelAdapter(0, 59, "%02d"));
			circle_min.setCurMin(curMin);
			circle_min.setClickable(true);
			circle_min.setLongClickable(true);
			circle_min.setValuePaint(true);
	}
	
	
	@Override
	protected void initMessageHandler() {
	}
	
	public void initTime(){
		if(mRespireInfo!=null){
			// The string concatenation adds no padding, so 7 o'clock becomes "7", not the "07" the
			// wheel adapter displays.
			curHour =mRespireInfo.getTurnOffAlarm().getTime().getHours()+"";
			curMin=mRespireInfo.getTurnOffAlarm().getTime().getMinutes()+"";
		}
	}
	
	

	@Override
	public void onMinuteSelectedChange(String curMin) {
		// The new value is kept even when no listener is set; it is forwarded only when one
		// exists.
		this.curMin =curMin;
		if(onTimeChangedListener!=null){
			onTimeChangedListener.onMiniteChanged(curMin);
		}
	}

	@Override
	public void onHourSelectedChange(String curHour) {
		this.curHour =curHour;
		if(onTimeChangedListener!=null){
			onTimeChangedListener.onHourChanged(this.curHour);
		}
	}
	
	public void setOnTimeChangedListener(
			OnAlarmEditChangedListener onTimeChangedListener) {
		this.onTimeChangedListener = onTimeChangedListener;
	}


	@Override
	public void onDestroy(){
		super.onDestroy();
		// Null checks cover a view that was never assigned because initView did not complete.
		if(circle_hour!=null){
			circle_hour.recyle();
		}
		if(circle_min!=null){
			circle_min.recyle();
		}
		System.gc();
	}
	
	
}
