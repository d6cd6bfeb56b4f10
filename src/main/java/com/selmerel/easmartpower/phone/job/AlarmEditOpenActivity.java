/*
 * Lets the user set an alarm's turn-on time and its enable state with an hour dial, a minute dial
 * and a switch. The listener comes from the open-time listener of the AlarmEditActivity found in
 * ActivityContainer. The alarm object is chosen by operate type and REQUEST extra and seeds the
 * switch and dials; without REQUEST 2 the current clock is used. Each toggle and each dial pick
 * updates a field and is forwarded to the listener, which receives every edit this activity
 * produces.
 */
package com.selmerel.easmartpower.phone.job;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnAlarmEditChangedListener;
import com.selmerel.view.CircleMinView;
import com.selmerel.view.CircleViewHour;
import com.selmerel.view.Switch;
import com.selmerel.widget.NumericHourWheelAdapter;
import com.velneria.vo.lamp.LampAlarmInfo;
import com.velneria.vo.time.AlarmInfo;

import java.util.Calendar;

public class AlarmEditOpenActivity extends BaseActivity implements
		CircleViewHour.OnHourSelectedChangeListener,
		CircleMinView.OnMinSelectedChangeListener {

	CircleViewHour circle_hour;
	CircleMinView circle_min;
	private String curHour;
	private String curMin;
	private OnAlarmEditChangedListener onTimeChangedListener;
	private AlarmInfo mAlarmInfo;
	private LampAlarmInfo mLampAlarmInfo;
	/**
	 * REQUEST value 2 edits a clone of a stored alarm; anything else, including the default 0 when
	 * the extra is missing, makes a fresh alarm.
	 */
	private int requestCode;
	/**
	 * Starting switch state; true for every new alarm, otherwise the stored turn-on part's enable
	 * flag.
	 */
	private boolean openEnable;
	private Switch enableSw;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_info_edit_circle);
		initView();
	}

	public void initView() {

		// Needs an AlarmEditActivity registered in the container; otherwise the listener lookup
		// throws NullPointerException.
		AlarmEditActivity parent = (AlarmEditActivity) ActivityContainer
				.getInstance().getActivity(AlarmEditActivity.class);
		setOnTimeChangedListener(parent.getOnOpenTimeChangedListener());
		requestCode = getIntent().getIntExtra("REQUEST", 0);
		// "02" uses a LampAlarmInfo, "11" the current socket alarm, and any other type the current
		// alarm; new alarms report enabled to the listener immediately.
		if ("02".equals(eaApp.getOperateType())) {
			if (requestCode == 2) {
				mLampAlarmInfo = eaApp.getCurLampAlarmInfo().clone();
				openEnable = mLampAlarmInfo.getTurnOnAlarm().isEnable();
			} else {
				mLampAlarmInfo = new LampAlarmInfo();
				mLampAlarmInfo.getTurnOnAlarm().setEnable(true);
				if (onTimeChangedListener != null) {
					onTimeChangedListener.onEnableChanged(true);
				}
				openEnable = true;
			}

		} else if ("11".equals(eaApp.getOperateType())) {
			if (requestCode == 2) {
				mAlarmInfo = eaApp.getCurSocketAlarmInfo().clone();
				openEnable = mAlarmInfo.getTurnOnAlarm().isEnable();
			} else {
				mAlarmInfo = new AlarmInfo();
				mAlarmInfo.getTurnOnAlarm().setEnable(true);
				if (onTimeChangedListener != null) {
					onTimeChangedListener.onEnableChanged(true);
				}
				openEnable = true;
			}
		} else {
			if (requestCode == 2) {

				mAlarmInfo = eaApp.getCurAlarmInfo().clone();
				openEnable = mAlarmInfo.getTurnOnAlarm().isEnable();

			} else {

				mAlarmInfo = new AlarmInfo();
				mAlarmInfo.getTurnOnAlarm().setEnable(true);

				if (onTimeChangedListener != null) {
					onTimeChangedListener.onEnableChanged(true);
				}

				openEnable = true;
			}
		}

		enableSw = (Switch) findViewById(R.id.alarm_info_enableSw);

		enableSw.setChecked(openEnable);

		// Attaching after setChecked keeps the initial state from calling onEnableChanged.
		enableSw.setOnCheckedChangeListener(changedListener);

		// Depends on mAlarmInfo or mLampAlarmInfo set above, and must precede setCurHour and
		// setCurMin.
		initTime();

		circle_hour = (CircleViewHour) findViewById(R.id.circle_hour);
		circle_hour.setOnSelectedChangedListener(this);
		circle_hour.setAdapter(new NumericHourWheelAdapter(0, 23, "%02d"));
		circle_hour.setCurHour(curHour);
		circle_hour.setClickable(true);
		circle_hour.setLongClickable(true);
		circle_hour.setValuePaint(openEnable);

		circle_min = (CircleMinView) findViewById(R.id.circle_min);
		circle_min.setOnSelectedChangedListener(this);
		circle_min.setAdapter(new NumericHourWheelAdapter(0, 59, "%02d"));
		circle_min.setCurMin(curMin);
		circle_min.setClickable(true);
		circle_min.setLongClickable(true);
		circle_min.setValuePaint(openEnable);

	}

	/**
	 * For REQUEST 2 the hour and minute come from the chosen alarm's turn-on time; otherwise from
	 * Calendar, e.g. 06:30 yields "6" and "30".
	 */
	public void initTime() {

		if (requestCode == 2) {
			if ("02".equals(eaApp.getOperateType())) {

				curHour = mLampAlarmInfo.getTurnOnAlarm().getTime().getHours()
						+ "";
				curMin = mLampAlarmInfo.getTurnOnAlarm().getTime().getMinutes()
						+ "";
			} else {
				curHour = mAlarmInfo.getTurnOnAlarm().getTime().getHours() + "";
				curMin = mAlarmInfo.getTurnOnAlarm().getTime().getMinutes()
						+ "";
			}

		} else {
			Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int min = c.get(Calendar.MINUTE);
			curHour = hour + "";
			curMin = min + "";
		}
	}

	private CompoundButton.OnCheckedChangeListener changedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			changeBtnState(isChecked);
			if (onTimeChangedListener != null)
				onTimeChangedListener.onEnableChanged(isChecked);
		}
	};

	/**
	 * Dereferences enableSw and both dials without checks, so it relies on initView having
	 * finished.
	 */
	private void changeBtnState(boolean isChecked) {

		enableSw.setChecked(isChecked);
		circle_hour.setValuePaint(isChecked);
		circle_min.setValuePaint(isChecked);
	}

	@Override
	protected void initMessageHandler() {

	}

	@Override
	public void onMinuteSelectedChange(String min) {

		curMin = min;
		if (onTimeChangedListener != null) {
			onTimeChangedListener.onMiniteChanged(curMin);
		}
	}

	/**
	 * Stores the picked hour and passes it to onHourChanged; a null listener makes this a local
	 * update only.
	 */
	@Override
	public void onHourSelectedChange(String hour) {

		curHour = hour;
		if (onTimeChangedListener != null) {
			onTimeChangedListener.onHourChanged(curHour);
		}
	}

	public void setOnTimeChangedListener(
			OnAlarmEditChangedListener onTimeChangedListener) {
		this.onTimeChangedListener = onTimeChangedListener;
	}

	/**
	 * Each dial is recycled only if it was assigned, after which a garbage collection is
	 * requested.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();

		if (circle_hour != null) {
			circle_hour.recyle();
		}
		if (circle_min != null) {
			circle_min.recyle();
		}

		System.gc();
	}
}
