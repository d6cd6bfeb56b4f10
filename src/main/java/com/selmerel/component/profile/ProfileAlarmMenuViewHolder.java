/*
 * A popup for choosing an alarm time from an hour picker and a minute picker. The constructor
 * finds the popup container and wires both pickers only if that container exists. setData moves
 * the pickers, and showContent and dismissContent toggle the container's visibility. Tapping
 * either the blurred background or the complete button sends the current hour and minute to the
 * registered OnProfileSaveListener.
 */
package com.selmerel.component.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;

/**
 * 闹铃选择菜单
 * 
 * @FileName ProfileAlarmMenuViewHolder.java
 * @Package com.selmerel.component.profile
 */
public class ProfileAlarmMenuViewHolder {

	private ViewGroup mContentView;
	/**
	 * 模糊区域
	 */
	private View emptyView;

	/**
	 * 头部标题栏
	 */
	private TopBarViewHolder mTopBarHolder;

	private ProfileAlarmHourViewHolder hourHolder;
	private ProfileAlarmMinuteViewHolder minuteHolder;

	public ProfileAlarmMenuViewHolder(View parent) {
		mContentView = (ViewGroup) parent.findViewById(R.id.p_model_alarm_select_contentView);
		// If the container is missing, the holders and listeners are never created, and a later
		// call to setData would then dereference null holders.
		if (null != mContentView) {
			intiView();
		}
	}

	private void intiView() {
		hourHolder = new ProfileAlarmHourViewHolder(mContentView.findViewById(R.id.p_alarm_hour));
		minuteHolder = new ProfileAlarmMinuteViewHolder(mContentView.findViewById(R.id.p_alarm_minute));

		emptyView = mContentView.findViewById(R.id.attach_control_popmenu_blankBg);
		// The blank background shares the save listener, so tapping outside the pickers also
		// reports the current time. Neither click hides the popup; the caller must call
		// dismissContent.
		emptyView.setOnClickListener(onClickListener);

		TextView completeTv = (TextView) mContentView.findViewById(R.id.complete);
		completeTv.setOnClickListener(onClickListener);
	}

	public void setData(int hour, int minute) {
		hourHolder.setHour(hour);
		minuteHolder.setMinute(minute);
	}

	public void showContent() {
		mContentView.setVisibility(View.VISIBLE);
	}

	public void dismissContent() {
		mContentView.setVisibility(View.GONE);
	}

	/**
	 * 设定
	 */
	private android.view.View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads both values at click time. With no listener set, a click does nothing.
			if (null != onProfileSaveListener) {
				onProfileSaveListener.onSave(hourHolder.getValue(), minuteHolder.getValue());
			}
		}
	};

	private OnProfileSaveListener onProfileSaveListener;

	public void setOnProfileSaveListener(OnProfileSaveListener onProfileSaveListener) {
		this.onProfileSaveListener = onProfileSaveListener;
	}

	public interface OnProfileSaveListener {
		/**
		 * 保存时间
		 */
		void onSave(int hour, int minute);

	}

}
