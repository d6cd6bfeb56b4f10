/*
 * Edits the turn-on time of the current respire info with an hour wheel (0–23) and a minute wheel
 * (0–59). The wheels start at the turn-on alarm's hour and minute. Each selection is saved in
 * curHour or curMin and passed to the open-time listener that the registered
 * LampRespireTimeActivity provides. That activity has to be in ActivityContainer before onCreate
 * runs.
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

public class LampRespireTimeOpenActivity extends BaseActivity  implements  CircleViewHour.OnHourSelectedChangeListener, CircleMinView.OnMinSelectedChangeListener {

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
		// Looks up the parent time screen to borrow its open-time listener; the result is
		// dereferenced directly.
		LampRespireTimeActivity curActivity =(LampRespireTimeActivity)ActivityContainer.getInstance().getActivity(LampRespireTimeActivity.class);
		setOnTimeChangedListener(curActivity.getOnOpenTimeChangedListener());
		requestCode =getIntent().getIntExtra("REQUEST", 0);
			if(requestCode==2){
				mRespireInfo =eaApp.getCurRespireInfo();
			}else{
				mRespireInfo =eaApp.getCurRespireInfo();
			}
			// Reads the starting time before the wheels need it; if mRespireInfo is null, curHour
			// and curMin remain null.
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
			// Each minute is shown with two digits, e.g. 5 appears as "05".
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
			// Concatenation gives unpadded text, e.g. minute 5 becomes "5".
			curHour =mRespireInfo.getTurnOnAlarm().getTime().getHours()+"";
			curMin=mRespireInfo.getTurnOnAlarm().getTime().getMinutes()+"";
		}
	}
	
	

	@Override
	public void onMinuteSelectedChange(String curMin) {
		// The selection is kept locally and forwarded to the listener only when one is set.
		this.curMin =curMin;
		if(onTimeChangedListener!=null){
			onTimeChangedListener.onMiniteChanged(this.curMin);
		}
	}

	@Override
	public void onHourSelectedChange(String curHour) {
		this.curHour = curHour;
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
		// recyle is called only on wheels that initView actually found.
		if(circle_hour!=null){
			circle_hour.recyle();
		}
		if(circle_min!=null){
			circle_min.recyle();
		}
		System.gc();
	};
}
