/*
 * Lets the user set an alarm's turn-off time and whether it is enabled, using an hour dial, a
 * minute dial and a switch. On creation it takes its change listener from the AlarmEditActivity
 * held in ActivityContainer. It then picks an alarm object by operate type and the REQUEST extra,
 * and seeds the switch and dials from that alarm or from the clock. Every later toggle or dial
 * pick is kept in a field and forwarded to that listener; this activity saves nothing itself.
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

public class AlarmEditCloseActivity extends BaseActivity implements
		CircleViewHour.OnHourSelectedChangeListener,
		CircleMinView.OnMinSelectedChangeListener {

	CircleViewHour circle_hour;
	CircleMinView circle_min;
	/**
	 * Unpadded decimal strings, e.g. "7" and "5" for 07:05; set by initTime, then replaced by each
	 * dial selection.
	 */
	private String curHour;
	private String curMin;
	private OnAlarmEditChangedListener onTimeChangedListener;
	private AlarmInfo mAlarmInfo;
	private LampAlarmInfo mLampAlarmInfo;
	/**
	 * Taken from the REQUEST extra: 2 loads the clone of a stored alarm, and any other value,
	 * including the default 0, builds a new alarm.
	 */
	private int requestCode;

	private boolean closeEnable;
	private Switch enableSw;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_info_edit_circle);
		initView();
	}

	public void initView() {

		// The cast and the listener call need an AlarmEditActivity in the container; a null result
		// throws NullPointerException before any view exists.
		AlarmEditActivity parent = (AlarmEditActivity) ActivityContainer
				.getInstance().getActivity(AlarmEditActivity.class);

		setOnTimeChangedListener(parent.getOnCloseTimeChangedListener());
		requestCode = getIntent().getIntExtra("REQUEST", 0);
		// Operate type "02" uses a LampAlarmInfo, "11" the current socket alarm and any other type
		// the current alarm; a new alarm starts enabled and reports true to the listener at once.
		if ("02".equals(eaApp.getOperateType())) {
			
			if (requestCode == 2) {
				mLampAlarmInfo = eaApp.getCurLampAlarmInfo().clone();
				closeEnable = mLampAlarmInfo.getTurnOffAlarm().isEnable();
			} else {
				mLampAlarmInfo = new LampAlarmInfo();
				mLampAlarmInfo.getTurnOnAlarm().setEnable(true);
				if (onTimeChangedListener != null) {
					onTimeChangedListener.onEnableChanged(true);
				}
				closeEnable = true;
			}
			
		} else if ("11".equals(eaApp.getOperateType())) {
			
			if (requestCode == 2) {
				mAlarmInfo = eaApp.getCurSocketAlarmInfo().clone();
				closeEnable = mAlarmInfo.getTurnOffAlarm().isEnable();
			} else {
				mAlarmInfo = new AlarmInfo();
				mAlarmInfo.getTurnOffAlarm().setEnable(true);
				if (onTimeChangedListener != null) {
					onTimeChangedListener.onEnableChanged(true);
				}
				closeEnable = true;
			}
			
		} else {

			if (requestCode == 2) {

				mAlarmInfo = eaApp.getCurAlarmInfo().clone();
				closeEnable = mAlarmInfo.getTurnOffAlarm().isEnable();

			} else {

				mAlarmInfo = new AlarmInfo();
				mAlarmInfo.getTurnOffAlarm().setEnable(true);

				if (onTimeChangedListener != null) {
					onTimeChangedListener.onEnableChanged(true);
				}

				closeEnable = true;
			}
		}

		enableSw = (Switch) findViewById(R.id.alarm_info_enableSw);

		enableSw.setChecked(closeEnable);

		// Attached only after the initial setChecked, so seeding the switch does not reach
		// changedListener.
		enableSw.setOnCheckedChangeListener(changedListener);

		// Must run after the alarm object is chosen, since it reads it, and before the dials
		// receive curHour and curMin.
		initTime();

		circle_hour = (CircleViewHour) findViewById(R.id.circle_hour);
		circle_hour.setOnSelectedChangedListener(this);
		circle_hour.setAdapter(new NumericHourWheelAdapter(0, 23, "%02d"));
		circle_hour.setCurHour(curHour);
		circle_hour.setClickable(true);
		circle_hour.setLongClickable(true);
		circle_hour.setValuePaint(closeEnable);

		circle_min = (CircleMinView) findViewById(R.id.circle_min);
		circle_min.setOnSelectedChangedListener(this);
		circle_min.setAdapter(new NumericHourWheelAdapter(0, 59, "%02d"));
		circle_min.setCurMin(curMin);
		circle_min.setClickable(true);
		circle_min.setLongClickable(true);
		circle_min.setValuePaint(closeEnable);

	}

	/**
	 * REQUEST 2 reads the turn-off time of the chosen alarm; otherwise the current local time is
	 * used, e.g. 21:04 gives "21" and "4".
	 */
	public void initTime() {

		if (requestCode == 2) {
			if ("02".equals(eaApp.getOperateType())) {
				
				curHour = mLampAlarmInfo.getTurnOffAlarm().getTime().getHours()
						+ "";
				curMin = mLampAlarmInfo.getTurnOffAlarm().getTime().getMinutes()
						+ "";
			} else {
				curHour = mAlarmInfo.getTurnOffAlarm().getTime().getHours()
						+ "";
				curMin = mAlarmInfo.getTurnOffAlarm().getTime().getMinutes()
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

	/**
	 * Created with the instance, so it is non-null when initView attaches it; each toggle repaints
	 * both dials, then reports the new state.
	 */
	private CompoundButton.OnCheckedChangeListener changedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			changeBtnState(isChecked);
			if (onTimeChangedListener != null)
				onTimeChangedListener.onEnableChanged(isChecked);
		}
	};

	private void changeBtnState(boolean isChecked) {

		enableSw.setChecked(isChecked);
		circle_hour.setValuePaint(isChecked);
		circle_min.setValuePaint(isChecked);
	}

	@Override
	protected void initMessageHandler() {

	}

	/**
	 * A minute pick replaces curMin and goes to the listener's onMiniteChanged; with no listener
	 * it is only kept locally.
	 */
	@Override
	public void onMinuteSelectedChange(String min) {

		curMin = min;
		if (onTimeChangedListener != null) {
			onTimeChangedListener.onMiniteChanged(curMin);
		}
	}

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
	 * The null checks cover initView failing before the dials were assigned; System.gc only
	 * requests a collection.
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
