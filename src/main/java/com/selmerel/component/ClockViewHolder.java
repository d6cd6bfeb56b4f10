/*
 * Lets the user edit an alarm time as a 12-hour hour, a minute and an AM/PM choice. Two
 * EAClockView dials report picks through the selection callbacks, which copy them into curHour or
 * curMinute and into the matching text view. Tapping the hour or minute text swaps which dial is
 * visible and which text is red, and tapping the AM/PM switcher flips amOpm. save turns those
 * three strings back into a 24-hour Date on today's date, writes it into the alarm, tells the
 * OnSavedListener and then hides the panel. save and updateAMOPM depend on setAlarmInfo having
 * filled the strings and tags first.
 */
package com.selmerel.component;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.view.EAClockView;
import com.selmerel.view.EAEditText;
import com.velneria.vo.time.SingleAlarmInfo;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * 时钟view
 */
public class ClockViewHolder implements EAClockView.OnSelectedChangeListener,
		View.OnClickListener {

	/**
	 * Receives the same SingleAlarmInfo instance passed to setAlarmInfo, after save has written
	 * the new time into it.
	 */
	public static interface OnSavedListener {
		void onSaved(SingleAlarmInfo alarm);
	}

	private static final int FLAG_HOUR = 0;
	private static final int FLAG_MINUTE = 1;
	/**
	 * Held weakly; init and the view factories dereference get() directly, so they run only while
	 * the activity is alive.
	 */
	private WeakReference<Context> mContext;
	private WeakReference<LayoutInflater> mInflater;
	private SingleAlarmInfo mAlarmInfo;
	private View contentView;
	private EAClockView hourClock;
	private EAClockView minuteClock;
	private TextSwitcher amOrPmTs;
	private TextView hourTs;
	private TextView minuteTs;
	private Button saveBtn;
	private String amOpm;
	private String curHour;
	private String curMinute;
	private static final String AM = "AM";
	private static final String PM = "PM";
	private OnSavedListener savedListener;
	private int tempId;// 记录当前获得焦点的text View
	private int count = 0;
	/**
	 * Supplies the TextSwitcher's child views; each one is inflated from alarm_info_clock_text
	 * with no parent.
	 */
	ViewSwitcher.ViewFactory amFactory = new ViewSwitcher.ViewFactory() {

		@Override
		public View makeView() {
			// 创建一个新的View（TextView）添加到TextSwitch中
			TextView amText = (TextView) mInflater.get().inflate(
					R.layout.alarm_info_clock_text, null);
			return amText;
		}
	};
	InputMethodManager imm;
	ViewSwitcher.ViewFactory hFactory = new ViewSwitcher.ViewFactory() {

		@Override
		public View makeView() {
			Log.i("tags", "amClick");
			TextView hText = (TextView) mInflater.get().inflate(
					R.layout.alarm_info_clock_text, null);
			return hText;
		}
	};
	ViewSwitcher.ViewFactory mFactory = new ViewSwitcher.ViewFactory() {

		@Override
		public View makeView() {
			TextView mText = (TextView) mInflater.get().inflate(
					R.layout.alarm_info_clock_text, null);
			return mText;
		}
	};

	/**
	 * Finds the clock panel inside the activity; init runs only if it exists, and the texts stay
	 * empty until setAlarmInfo is called.
	 */
	public ClockViewHolder(Activity activity, SingleAlarmInfo alarm) {
		mContext = new WeakReference<Context>(activity);
		contentView = activity.findViewById(R.id.alarm_info_clock_content);
		mAlarmInfo = alarm;
		if (contentView != null) {
			init();
		}
	}

	/**
	 * Uses the given view as the panel and sets no alarm, so setAlarmInfo must be called before
	 * save writes to mAlarmInfo.
	 */
	public ClockViewHolder(View view) {
		mContext = new WeakReference<Context>(view.getContext());
		contentView = view;
		if (contentView != null) {
			init();
		}
	}

	private void init() {
		mInflater = new WeakReference<LayoutInflater>(LayoutInflater
				.from(mContext.get()));
		hourClock = (EAClockView) contentView
				.findViewById(R.id.alarm_info_clock_hour);
		minuteClock = (EAClockView) contentView
				.findViewById(R.id.alarm_info_clock_minute);
		amOrPmTs = (TextSwitcher) contentView
				.findViewById(R.id.alarm_info_clock_AMOPM);
		hourTs = (TextView) contentView
				.findViewById(R.id.alarm_info_clock_hTv);
		minuteTs = (TextView) contentView
				.findViewById(R.id.alarm_info_clock_mTv);
		saveBtn = (Button) contentView
				.findViewById(R.id.alarm_info_clock_saveBtn);
		hourClock.setOnSelectedChangedListener(this);
		minuteClock.setOnSelectedChangedListener(this);
		saveBtn.setOnClickListener(this);
		AnimationUtils.loadAnimation(mContext.get(), R.anim.roll_in);
		AnimationUtils.loadAnimation(mContext.get(), R.anim.roll_out);
		amOrPmTs.setOnClickListener(this);
		// The factory has to be in place before setAlarmInfo calls setText, because a TextSwitcher
		// takes its next view from the factory.
		amOrPmTs.setFactory(amFactory);
		hourTs.setOnClickListener(this);
		minuteTs.setOnClickListener(this);
		hourTs.clearFocus();
		minuteTs.clearFocus();
		// Hides everything and resets count and tempId; the hour dial made visible next stays
		// unseen until show() makes the panel visible.
		this.dismiss();
		updateTvState(FLAG_HOUR);
		updataClockInfo(FLAG_HOUR);
		imm = (InputMethodManager) mContext.get().getSystemService(
				Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 设置时间信息
	 * 
	 * @param alarm
	 */
	public void setAlarmInfo(SingleAlarmInfo alarm) {
		mAlarmInfo = alarm;
		// Converts the 24-hour hour to 12-hour form: 0 becomes AM 12, 12 stays PM 12, and 13
		// becomes PM 1.
		int hour = mAlarmInfo.getTime().getHours();
		if (hour >= 12 && hour < 24) {// PM
			amOpm = PM;
		} else {// am
			amOpm = AM;
		}
		if (hour == 0 || hour == 24) {
			hour = 12;
		} else {
			if (hour > 12) {
				hour -= 12;
			}
		}
		// Pads to two digits, so 1 gives "01" while 11 gives "11".
		if (hour < 10) {
			curHour = "0" + hour;
		} else {
			curHour = "" + hour;
		}
		{
			if (hour == 0) {
				hour = 12;
				curHour = "" + hour;
			}
		}
		int minute = mAlarmInfo.getTime().getMinutes();
		if (minute < 10) {
			curMinute = "0" + minute;
		} else {
			curMinute = "" + minute;
		}
		amOrPmTs.setText(amOpm);
		// Tags mirror the shown strings; updateAMOPM reads the tag rather than the switcher's
		// current child view.
		amOrPmTs.setTag(amOpm);
		hourTs.setText(curHour);
		hourTs.setTag(curHour);
		minuteTs.setText(curMinute);
		minuteTs.setTag(curMinute);
		// Pushes the values to the dials so their selection matches the texts.
		hourClock.setCurHour(curHour);
		minuteClock.setCurMinute(curMinute);
	}

	@Override
	public void onHourSelectedChange(String time) {
		hourTs.setText(time);
		curHour = time;
		updateTvState(FLAG_HOUR);
	}

	@Override
	public void onMinuteSelectedChange(String time) {
		minuteTs.setText(time);
		curMinute = time;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.alarm_info_clock_AMOPM:
			updateAMOPM();
			break;
		case R.id.alarm_info_clock_hTv:
			updateTvState(FLAG_HOUR);
			updataClockInfo(FLAG_HOUR);
			break;
		case R.id.alarm_info_clock_mTv:
			updateTvState(FLAG_MINUTE);
			updataClockInfo(FLAG_MINUTE);
			break;
		case R.id.alarm_info_clock_saveBtn:
			save();
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Flips between AM and PM based on the tag, so any tag other than AM turns into AM.
	 */
	private void updateAMOPM() {
		String text = amOrPmTs.getTag().toString();
		if (AM.equals(text)) {
			amOrPmTs.setText(PM);
			amOrPmTs.setTag(PM);
			amOpm = PM;
		} else {
			amOrPmTs.setText(AM);
			amOrPmTs.setTag(AM);
			amOpm = AM;
		}
	}

	/**
	 * 刷新小时或者分针功能
	 * 
	 * @param flag 根据标识更新时或分
	 */
	private void updataClockInfo(int flag) {

		// Only one dial is visible at a time; the chosen one is first given the current value so
		// it matches the text.
		switch (flag) {
		case FLAG_HOUR:// 更新小时
			hourClock.setVisibility(View.VISIBLE);
			hourClock.setCurHour(curHour);
			minuteClock.setVisibility(View.INVISIBLE);
			break;
		case FLAG_MINUTE:// 更新分钟
			minuteClock.setVisibility(View.VISIBLE);
			minuteClock.setCurMinute(curMinute);
			hourClock.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		contentView.invalidate();
	}

	/**
	 * Shows the panel with the hour dial; the minute dial keeps whatever visibility it had before.
	 */
	public void show() {
		contentView.setVisibility(View.VISIBLE);
		hourClock.setVisibility(View.VISIBLE);
		amOrPmTs.setVisibility(View.VISIBLE);
		hourTs.setVisibility(View.VISIBLE);
		minuteTs.setVisibility(View.VISIBLE);
		contentView.invalidate();
	}

	public void dismiss() {
		// INVISIBLE keeps the panel's layout space, unlike GONE.
		contentView.setVisibility(View.INVISIBLE);
		hourClock.setVisibility(View.INVISIBLE);
		minuteClock.setVisibility(View.INVISIBLE);
		amOrPmTs.setVisibility(View.INVISIBLE);
		hourTs.setVisibility(View.INVISIBLE);
		minuteTs.setVisibility(View.INVISIBLE);
		contentView.invalidate();
		count = 0;
		tempId = -1;
	}

	/**
	 * 保存时间
	 */
	private void save() {
		// Keeps today's year, month and day from a fresh Date and replaces the time with the
		// chosen hour and minute; getYear and the Date constructor both count years from 1900, so
		// the round trip keeps the year.
		Date saveDate = new Date();
		int year = saveDate.getYear();
		int month = saveDate.getMonth();
		int date = saveDate.getDate();
		int hour = Integer.parseInt(curHour.trim());
		int minute = Integer.parseInt(curMinute);
		// Back to 24-hour form: AM "12" gives 0, PM "12" gives 12, and PM "03" gives (3 + 12) % 24
		// = 15.
		if (amOpm.equals(AM)) {
			hour = (hour == 12 ? 0 : hour);
		} else {// pm 加上12小时 24小时制
			hour = (hour == 12 ? 12 : (hour + 12) % 24);
		}
		saveDate = new Date(year, month, date, hour, minute);
		mAlarmInfo.setTime(saveDate);
		if (savedListener != null) {
			savedListener.onSaved(mAlarmInfo);
		}
	}

	/**
	 * 更新时、分TextView的颜色
	 * 
	 * @param flag
	 */
	private void updateTvState(int flag) {
		// Red marks the field whose dial is being edited; the other text goes back to
		// A_TEXT_COLOR.
		switch (flag) {
		case FLAG_HOUR:
			hourTs.setTextColor(ResourcesUtil.RED_TEXT_COLOR);
			minuteTs.setTextColor(ResourcesUtil.A_TEXT_COLOR);
			break;
		case FLAG_MINUTE:
			minuteTs.setTextColor(ResourcesUtil.RED_TEXT_COLOR);
			hourTs.setTextColor(ResourcesUtil.A_TEXT_COLOR);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置TextView的状态
	 * 
	 * @param viewGroup
	 * @param color
	 */
	private void setViewChildernState(ViewGroup viewGroup, int color) {
		// Casts every child to TextView, so the group may contain only TextViews.
		TextView tempText;
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			tempText = (TextView) viewGroup.getChildAt(i);
			tempText.setTextColor(color);
		}
	}

	public void setOnSavedListener(OnSavedListener listener) {
		savedListener = listener;
	}

	public void showSoftInput(View v) {
		// v must be an EAEditText. Puts the cursor after the last character, makes it visible and
		// forces the soft keyboard through the manager fetched in init.
		EAEditText edit = (EAEditText) v;
		String text = edit.getText().toString();
		int length = 0;
		if (text != null) {
			length = text.length();
		}
		v.requestFocus(View.FOCUS_RIGHT);
		edit.setSelection(length);
		edit.setCursorVisible(true);
		edit.setIsNotification(true);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * OnTouchListener，利用ACTION_DOWN切换时或分的显示，并记录被触摸的id
	 */
	onDoubleClick doubleClickListener = new onDoubleClick();

	/**
	 * When attached, does the same hour/minute switch as onClick on ACTION_DOWN, stores the id for
	 * every action and returns true, consuming the event so the view's own click handling does not
	 * run.
	 */
	class onDoubleClick implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int id = v.getId();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				switch (id) {
				case R.id.alarm_info_clock_hTv:
					updateTvState(FLAG_HOUR);
					updataClockInfo(FLAG_HOUR);
					break;
				case R.id.alarm_info_clock_mTv:
					updateTvState(FLAG_MINUTE);
					updataClockInfo(FLAG_MINUTE);
					break;
				default:
					break;
				}
			}
			tempId = id;// 记录当前的id
			return true;
		}
	}

	/**
	 * 资源回收
	 */
	public void recyle() {
		// Null checks cover a holder whose panel was not found, so init never ran.
		if (hourClock != null) {
			hourClock.recyle();
		}
		if (minuteClock != null) {
			minuteClock.recyle();
		}

	}
}
