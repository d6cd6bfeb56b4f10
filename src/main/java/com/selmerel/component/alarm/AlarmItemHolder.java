/*
 * Binds one alarm row in a list. It adds the time-info view from AlarmTimeInfoHolder beside a
 * splitter image, on a side chosen by orientation, and sets a state image by the hour of the
 * turn-on alarm. Clicks and long clicks report the stored data position to an optional listener.
 * reloadView lets a row be reused: it detaches the time view, stores the new orientation and
 * position, reloads the time holder and re-adds the view. refreshUI picks a colour band, hands it
 * with the alarm to the time holder, then updates the state image.
 */
package com.selmerel.component.alarm;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selmerel.commons.tree.CommonTreeKeysUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.EATreeItemColorEnum;
import com.velneria.vo.time.AlarmInfo;
import com.velneria.vo.time.SingleAlarmInfo;

import java.util.Date;

public class AlarmItemHolder {

	private ViewGroup contentView;

	private AlarmTimeInfoHolder timeHolder;
	private ImageView stateImg;

	private ImageView spliteImage;

	private int mOrientation;
	private int mPosition;
	
	private OnItemComponentClickedListener onItemClickedListener;

	/**
	 * Field initializers run before this body, so both click listeners already exist when they are
	 * attached here.
	 */
	public AlarmItemHolder(ViewGroup v, LayoutInflater inflater, int orientation, int dataPostion) {
		contentView = v;
		mOrientation = orientation;
		mPosition = dataPostion;
		timeHolder = new AlarmTimeInfoHolder(inflater, contentView,
				orientation);
		stateImg = (ImageView) contentView.findViewById(R.id.alarm_tree_list_item_middleImg);

		ViewGroup infoContentView = timeHolder.getContentView();
		
		contentView.setOnClickListener(onClickListener);
		contentView.setOnLongClickListener(onLongClickListener);

		refreshItemStateByOrientation(infoContentView);
	}

	public void reloadView(int orientation, int dataPostion) {
		ViewGroup infoContentView = timeHolder.getContentView();
		// The time view must leave the row before refreshItemStateByOrientation adds it again,
		// since Android refuses to add a view that already has a parent.
		contentView.removeView(infoContentView);
		
		mOrientation = orientation;
		mPosition = dataPostion;
		// The fields are updated first so that both the time holder reload and the re-add use the
		// new orientation.
		timeHolder.reloadView(mOrientation);
		
		refreshItemStateByOrientation(infoContentView);
		
	}
	
	public void refreshUI(AlarmInfo alarmInfo) {
		EATreeItemColorEnum color = getColorByAlarmInfo(alarmInfo);
		timeHolder.refreshUI(alarmInfo, color);
		// The state image is enabled when either the turn-on or the turn-off alarm is enabled.
		loadBackgroundByColor(color, (alarmInfo.getTurnOnAlarm().isEnable() || alarmInfo.getTurnOffAlarm().isEnable()));	
	}
	
	/**
	 * Places the time info left of the splitter in portrait, right of it otherwise.
	 */
	private void refreshItemStateByOrientation(ViewGroup infoContentView) {
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			// New params copy size and margins from the shared mw_param, then are anchored beside
			// the splitter and centred vertically; index 0 makes the time view the row's first
			// child.
			RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			lpLeft.addRule(RelativeLayout.LEFT_OF,
					R.id.alarm_tree_list_item_spliteImg);
			lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);

			contentView.addView(infoContentView, 0, lpLeft);
		} else {
			RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			lpRight.addRule(RelativeLayout.RIGHT_OF,
					R.id.alarm_tree_list_item_spliteImg);
			lpRight.addRule(RelativeLayout.CENTER_VERTICAL);

			contentView.addView(infoContentView, 0, lpRight);
		}
	}
	
	private OnClickListener onClickListener= new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reports the position from the latest constructor or reloadView call.
			if (onItemClickedListener != null) {
				onItemClickedListener.onClicked(mPosition);
			}
		}
	};
	
	private OnLongClickListener onLongClickListener =new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			if (onItemClickedListener != null) {
				onItemClickedListener.onLongClicked(mPosition);
			}
			
			// Returning true consumes the long press, so no ordinary click is also delivered.
			return true;
		}
	};
	
	/**
	 * Colour depends only on the turn-on hour, read with Date.getHours in the default time zone.
	 * Hours 1–4 give indigo, 5–8 orange, 9–12 tomato, 13–16 crimson and 17–20 cyan; 21–23 and 0
	 * fall through to blue. Example: 07:30 gives hour 7, so orange.
	 */
	public EATreeItemColorEnum getColorByAlarmInfo(AlarmInfo alarmInfo) {
		EATreeItemColorEnum colorEnum = EATreeItemColorEnum.blue;

		SingleAlarmInfo singleAlarmInfo = alarmInfo.getTurnOnAlarm();

		Date date = singleAlarmInfo.getTime();
		int hour = date.getHours();

		if (hour >= 1 && hour < 5) {
			colorEnum = EATreeItemColorEnum.indigo;
		} else if (hour >= 5 && hour < 9) {
			colorEnum = EATreeItemColorEnum.orange;
		} else if (hour >= 9 && hour < 13) {
			colorEnum = EATreeItemColorEnum.tomato;
		} else if (hour >= 13 && hour < 17) {
			colorEnum = EATreeItemColorEnum.crimson;
		} else if (hour >= 17 && hour < 21) {
			colorEnum = EATreeItemColorEnum.cyan;
		}
		
		return colorEnum;
	}
	
	public void loadBackgroundByColor(EATreeItemColorEnum colorEnum, boolean isEnable) {
		// Each listed colour maps to one drawable; res stays -1 only for a colour not listed.
		int res = -1;
		switch (colorEnum) {
		case cyan:
			res = R.drawable.v12_alarm_tree_time_evening_bg;
			break;
		case crimson:
			res = R.drawable.v12_alarm_tree_time_afternoon_bg;
			break;
		case indigo:
			res = R.drawable.v12_alarm_tree_time_middlenight_bg;
			break;
		case blue:
			res = R.drawable.v12_alarm_tree_time_night_bg;
			break;
		case orange:
			res = R.drawable.v12_alarm_tree_time_morning_bg;
			break;
		case tomato:
			res = R.drawable.v12_alarm_tree_time_forenoon_bg;
			break;
		default:
			break;
		}
		// The image is always marked selected; only its enabled state varies with isEnable.
		stateImg.setSelected(true);
		stateImg.setImageResource(res);
		stateImg.setEnabled(isEnable);
	}
	
	public void setOnItemClickedListener(OnItemComponentClickedListener onItemClickedListener) {
		this.onItemClickedListener = onItemClickedListener;
	}
	
	/**
	 * Callbacks receive the stored data position, not the clicked view.
	 */
	public interface OnItemComponentClickedListener {
		public void onClicked(int position);
		public void onLongClicked(int position);
	}
}
