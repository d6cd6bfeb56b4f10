/*
 * Builds one list row that shows a lamp's turn-on time, turn-off time and repeat days, next to an
 * arrow image placed on the left or the right. The constructor creates an empty RelativeLayout
 * container, initView inflates the time panel and the arrow once, and
 * refreshItemStateByOrientation attaches both with layout rules chosen by the orientation value.
 * refreshUI fills the texts from a LampAlarmInfo, turns the week string into display text through
 * FilterWeek, and then tints the arrow through loadBackgroundByColor. Click and long-click
 * handlers forward to an OnLampInfoClickedListener only when one has been set.
 */
package com.selmerel.component.lamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.commons.tree.CommonTreeKeysUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.EATreeItemColorEnum;
import com.velneria.vo.lamp.LampAlarmInfo;

import java.util.Date;

/**
 * 某一条目的viewholder
 */
public class LampAlarmTimeInfoHolder {

	private ViewGroup contentView;

	private View alarmInfo;

	private TextView startTv;
	private TextView closeTv;
	private TextView weekTv;
	private TextView emptyTv;

	private ImageView nextImg;

	Context mContext;
	
	private OnLampInfoClickedListener onLampInfoClickedListener;

	/**
	 * Forwards a tap to the registered listener and does nothing when no listener is set.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (onLampInfoClickedListener != null) {
				onLampInfoClickedListener.onClicked();
			}
		}
	};

	/**
	 * Returns true even without a listener, so the long press is always reported as consumed.
	 */
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			if (onLampInfoClickedListener != null) {
				onLampInfoClickedListener.onLongClicked();
			}
			return true;
		}
	};

	/**
	 * 
	 * 
	 * @param inflater
	 * @param parent
	 * @param mOrientation
	 */
	public LampAlarmTimeInfoHolder(LayoutInflater inflater, ViewGroup parent,
			int mOrientation) {
		// The container is built in code rather than inflated, and its context is kept in mContext
		// for the string lookups in refreshUI and FilterWeek.
		this.contentView = new RelativeLayout(parent.getContext());
		mContext = parent.getContext();
		this.contentView.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		if (contentView != null) {
			initView(inflater, mOrientation);
		}
	}

	/**
	 * 
	 * @param inflater
	 */
	private void initView(LayoutInflater inflater, int mOrientation) {

		// Both children are inflated with attachToRoot false so that refreshItemStateByOrientation
		// can add them at fixed indexes with its own layout params.
		alarmInfo = inflater.inflate(
				R.layout.alarm_tree_list_timeinfo_cp, contentView, false);

		startTv = (TextView) alarmInfo
				.findViewById(R.id.alarm_list_startTimeTv);
		closeTv = (TextView) alarmInfo
				.findViewById(R.id.alarm_list_closeTimeTv);
		weekTv = (TextView) alarmInfo.findViewById(R.id.alarm_list_weekTv);

		emptyTv = (TextView) alarmInfo.findViewById(R.id.alarm_list_emptyTv);

		nextImg = (ImageView) inflater.inflate(
				R.layout.device_tree_list_item_info_nextcp,
				contentView, false);

		// Must run after both children exist, because it adds alarmInfo and nextImg to the
		// container.
		refreshItemStateByOrientation(mOrientation);
	}

	/**
	 * 
	 * @Title: getContentView
	 * @return ViewGroup
	 */
	public ViewGroup getContentView() {
		return contentView;
	}

	/**
	 * 
	 * @Title: reloadView
	 * @param mOrientation
	 * @return void
	 */
	public void reloadView(int mOrientation) {

		// The children must be detached first, since Android throws IllegalStateException when
		// addView gets a view that already has a parent.
		contentView.removeAllViews();
		refreshItemStateByOrientation(mOrientation);
	}

	/**
	 * 
	 * @param mOrientation
	 */
	public void refreshItemStateByOrientation(int mOrientation) {

		// Fresh params are copied from the shared CommonTreeKeysUtil.ww_param on every call, so
		// rules added for one orientation never leak into the next.
		RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
		lpLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
		lpCenter.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// With value 1 the time panel is pinned to the right and the arrow sits left of the view
		// with id alarm_tree_list_timeInfoContent; any other value puts the panel on the left and
		// the arrow to its right.
		if (mOrientation == 1) { // next在左边

			lpLeft.addRule(RelativeLayout.LEFT_OF,
					R.id.alarm_tree_list_timeInfoContent);
			lpLeft.setMargins(0, ResourcesUtil.AlarmTREEITEM_MARGIN_TOP, 0, 0);

			lpCenter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpCenter.setMargins(ResourcesUtil.AlarmTREEITEM_MARGIN_RIGHT, 0, ResourcesUtil.AlarmTREEITEM_MARGIN_LEFT,
					0);

			contentView.addView(alarmInfo, 0, lpCenter);
			contentView.addView(nextImg, 1, lpLeft);

			// Resetting the resource puts back the untinted arrow, so after a reload the arrow
			// stays untinted until loadBackgroundByColor runs again.
			nextImg.setImageResource(R.drawable.v12_device_tree_list_item_leftimg);
			
		} else {

			lpCenter.setMargins(0, ResourcesUtil.AlarmTREEITEM_MARGIN_TOP, 0, 0);

			lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lpCenter.addRule(RelativeLayout.RIGHT_OF,
					R.id.alarm_tree_list_timeInfoContent);
			lpLeft.setMargins(ResourcesUtil.AlarmTREEITEM_MARGIN_LEFT, 0, ResourcesUtil.AlarmTREEITEM_MARGIN_RIGHT,
					0);

			contentView.addView(alarmInfo, 0, lpLeft);

			contentView.addView(nextImg, 1, lpCenter);

			nextImg.setImageResource(R.drawable.v12_device_tree_list_item_rightimg);
		}

	}

	/**
	 * 
	 * @Title: refreshUI
	 * @Description: 更新UI
	 * @param alarmInfo
	 * @param color
	 * @return void
	 */
	public void refreshUI(LampAlarmInfo alarmInfo, EATreeItemColorEnum color) {

		// 更新开灯定时
		Date startTimeDate = alarmInfo.getTurnOnAlarm().getTime();
		
		// Pads to two digits, so hour 7 becomes "07" and hour 14 stays "14"; Date.getHours reads
		// the time in the default time zone.
		String startTimeHour = "";
		if (startTimeDate.getHours() < 10) {
			startTimeHour = "0" + startTimeDate.getHours();
		} else {
			startTimeHour = String.valueOf(startTimeDate.getHours());
		}

		String startTimeMinute = "";
		if (startTimeDate.getMinutes() < 10) {
			startTimeMinute = "0" + startTimeDate.getMinutes();
		} else {
			startTimeMinute = String.valueOf(startTimeDate.getMinutes());
		}

		startTv.setText(mContext.getResources().getString(
				R.string.alarm_info_startTime)
				+ startTimeHour
				+ ":"
				+ startTimeMinute);
		// Each time text takes its enabled state from its own alarm's enable flag.
		startTv.setEnabled(alarmInfo.getTurnOnAlarm().isEnable());

		// 更新关灯定时
		Date closeTimeDate = alarmInfo.getTurnOffAlarm().getTime();
		String closeTimeHour = "";
		if (closeTimeDate.getHours() < 10) {
			closeTimeHour = "0" + closeTimeDate.getHours();
		} else {
			closeTimeHour = String.valueOf(closeTimeDate.getHours());
		}

		String closeTimeMinute = "";
		if (closeTimeDate.getMinutes() < 10) {
			closeTimeMinute = "0" + closeTimeDate.getMinutes();
		} else {
			closeTimeMinute = String.valueOf(closeTimeDate.getMinutes());
		}

		closeTv.setText(mContext.getResources().getString(
				R.string.alarm_info_closeTime)
				+ closeTimeHour
				+ ":"
				+ closeTimeMinute);
		closeTv.setEnabled(alarmInfo.getTurnOffAlarm().isEnable());

		// The week value must be non-null, because FilterWeek calls equals on it.
		String week = alarmInfo.getWeek();
		week = FilterWeek(week);
		if(!StringSplitterUtil.isNullOrEmpty(week)){
			weekTv.setText(week);
		}else{
			weekTv.setText("");
		}
		
		// When both alarms are disabled, the caller's color is replaced with offline and the week
		// text is disabled; if either alarm is enabled, the given color is used unchanged.
		boolean isEnable = true;
		if (!alarmInfo.getTurnOnAlarm().isEnable() && 
				!alarmInfo.getTurnOffAlarm().isEnable() ) {
			isEnable = false;
			color = EATreeItemColorEnum.offline;
		} 
		weekTv.setEnabled(isEnable);

		loadBackgroundByColor(color);
	}
	
	/**
	 * 
	 * @Title: FilterWeek 
	 * @Description: 把星期字符串转换为显示文字
	 * @param week
	 * @return String
	 */
	public String FilterWeek(String week){
		// Three exact string patterns map to fixed resource strings. Any other value is described
		// by StringSplitterUtil.getWeekDescription in the stored language and prefixed with
		// alarm_list_w plus a space; an empty description gives "". The match is an exact string
		// comparison, so the same values written with spaces fall through to the description path.
		String newWeek="";
		if(week.equals("0,2,3,4,5,6,0")){
			newWeek =  mContext.getResources().getString(
		                        R.string.alarm_list_week);
		}else{
			
			if(week.equals("1,0,0,0,0,0,7")){
				newWeek =  mContext.getResources().getString(
		                        R.string.alarm_list_weeks);
			}else{
				
				if(week.equals("1,2,3,4,5,6,7")){
					newWeek =  mContext.getResources().getString(
			                        R.string.alarm_list_day);
				}else{
					PreferenceUtil preferenceUtil = new PreferenceUtil(mContext);
					String languageId = preferenceUtil.getLanguage();
					String getWeek = StringSplitterUtil.getWeekDescription(week,
				                languageId);
					if (!StringSplitterUtil.isNullOrEmpty(getWeek)) {
						newWeek =  mContext.getResources().getString(
				                        R.string.alarm_list_w)+" "+getWeek;
					}else{
						newWeek = "";
					}

				}
			}
		}
		return newWeek;
	}

	/**
	 * 
	 * @Title: loadBackgroundByColor
	 * @param color
	 * @return void
	 */
	public void loadBackgroundByColor(EATreeItemColorEnum color) {

		// The input is whatever drawable the arrow holds right now; after an earlier call this is
		// the bitmap that call produced, not the original resource.
		Context context = nextImg.getContext();
		Drawable img = nextImg.getDrawable();
		int colorInt = loadBackgroundColor(color, context);

		Bitmap retImg = ImageLoadUtil.toDrawablescale(colorInt, img);

		nextImg.setImageBitmap(retImg);

	}

	/**
	 * 
	 * @Title: loadBackgroundColor
	 * @param color
	 * @param context
	 * @return int
	 */
	private int loadBackgroundColor(EATreeItemColorEnum color, Context context) {

		// Colors not listed in the switch leave 0, which as an ARGB int is fully transparent; a
		// null color makes the enum switch throw NullPointerException.
		int result = 0;

		switch (color) {
		case orange:
			result = ResourcesUtil
					.getColor(context, R.color.item_bg_orange);
			break;
		case cyan:
			result = ResourcesUtil.getColor(context,
					R.color.item_bg_cyan);
			break;
		case tomato:
			result = ResourcesUtil.getColor(context,
					R.color.item_bg_tomato);
			break;
		case blue:
			result = ResourcesUtil.getColor(context,
					R.color.item_bg_blue);
			break;
		case crimson:
			result = ResourcesUtil.getColor(context,
					R.color.item_bg_crimson);
			break;
		case indigo:
			result = ResourcesUtil.getColor(context,
					R.color.item_bg_indigo);
			break;
		case red:
			result = ResourcesUtil
					.getColor(context, R.color.item_bg_red);
			break;
		case offline:
			result = ResourcesUtil.getColor(context,
					R.color.item_bg_alarmclose);
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * 
	 * 
	 * @ClassName: OnLampInfoClickedListener
	 */
	public interface OnLampInfoClickedListener {

		/**
		 * 点击事件
		 * 
		 * @Title: onClicked
		 * @return void
		 */
		void onClicked();

		/**
		 * 长按事件处理
		 * 
		 * @Title: onLongClicked
		 * @return void
		 */
		void onLongClicked();
	}

	public OnLampInfoClickedListener getOnLampInfoClickedListener() {
		return onLampInfoClickedListener;
	}

	/**
	 * Replaces any earlier listener; passing null stops the forwarding.
	 */
	public void setOnLampInfoClickedListener(
			OnLampInfoClickedListener onLampInfoClickedListener) {
		this.onLampInfoClickedListener = onLampInfoClickedListener;
	}
}
