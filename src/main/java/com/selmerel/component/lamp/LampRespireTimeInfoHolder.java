/*
 * Builds one row of a breathing-light schedule list: a RelativeLayout holding an inflated panel
 * with start time, close time and week texts, plus a separate arrow image. The constructor
 * inflates both and lays them out for the given orientation, and reloadView re-attaches them when
 * orientation changes. refreshUI fills the texts from a LampRespireInfoVO, chooses an item color
 * and recolors the arrow through loadBackgroundByColor. Clicks and long clicks on the whole row
 * are forwarded to an optional OnRespireInfoClickedListener.
 */
package com.selmerel.component.lamp;

import android.content.Context;
import android.content.res.Configuration;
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
import com.velneria.vo.lamp.LampRespireInfoVO;

import java.util.Date;

/**
 * 呼吸灯功能 设置开灯时间和关灯时间的时间段的处理
 */
public class LampRespireTimeInfoHolder {
	/**
	 * Texts inside the inflated timeinfo panel; emptyTv is looked up but never written by this
	 * class.
	 */
	private TextView startTv;
	private TextView closeTv;
	private TextView weekTv;
	private TextView emptyTv;
	private ImageView nextImg;

	/**
	 * The inflated panel and the arrow image live for the whole holder and are only re-parented
	 * into contentView, never re-inflated.
	 */
	private View alarmInfo;
	private ViewGroup contentView;
	Context mContext;

	private OnRespireInfoClickedListener onInfoClickedListener;

	public LampRespireTimeInfoHolder(LayoutInflater inflater,
			ViewGroup parentView, int orientation) {
		// The row root is a fresh RelativeLayout, so it is not null when initView runs.
		contentView = new RelativeLayout(parentView.getContext());
		mContext = parentView.getContext();
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		if (contentView != null) {
			initView(inflater, orientation);
		}
	}

	private void initView(LayoutInflater inflater, int orientation) {
		alarmInfo = inflater.inflate(R.layout.alarm_tree_list_timeinfo_cp,
				contentView, false);

		startTv = (TextView) alarmInfo
				.findViewById(R.id.alarm_list_startTimeTv);

		closeTv = (TextView) alarmInfo
				.findViewById(R.id.alarm_list_closeTimeTv);

		weekTv = (TextView) alarmInfo.findViewById(R.id.alarm_list_weekTv);

		emptyTv = (TextView) alarmInfo.findViewById(R.id.alarm_list_emptyTv);

		// The arrow is inflated with attachToRoot false, so it has no parent until
		// refreshItemStateByOrientation adds it.
		nextImg = (ImageView) inflater.inflate(
				R.layout.device_tree_list_item_info_nextcp, contentView, false);

		contentView.setOnClickListener(clickListener);
		contentView.setOnLongClickListener(longClickListener);
		refreshItemStateByOrientation(orientation);
	}

	public ViewGroup getContentView() {
		return contentView;
	}

	/**
	 * Removing the children first is required: Android's addView throws IllegalStateException for
	 * a child that already has a parent. Reattaching also resets the arrow drawable, so call
	 * refreshUI again afterwards to restore its color.
	 */
	public void reloadView(int orientation) {
		contentView.removeAllViews();
		refreshItemStateByOrientation(orientation);
	}

	/**
	 * Each call builds new LayoutParams copied from the shared ww_param, so the rules added here
	 * never touch that shared object. The panel goes in at index 0 and the arrow at index 1. In
	 * portrait the panel is aligned right and the arrow is left of
	 * alarm_tree_list_timeInfoContent; in landscape the panel is aligned left and the arrow is
	 * right of that id.
	 */
	public void refreshItemStateByOrientation(int orientation) {
		RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
		lpLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
		lpCenter.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			lpLeft.addRule(RelativeLayout.LEFT_OF,
					R.id.alarm_tree_list_timeInfoContent);
			lpLeft.setMargins(0, ResourcesUtil.AlarmTREEITEM_MARGIN_TOP, 0, 0);

			lpCenter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpCenter.setMargins(ResourcesUtil.AlarmTREEITEM_MARGIN_RIGHT, 0,
					ResourcesUtil.AlarmTREEITEM_MARGIN_LEFT, 0);

			contentView.addView(alarmInfo, 0, lpCenter);
			contentView.addView(nextImg, 1, lpLeft);
			nextImg.setImageResource(R.drawable.v12_device_tree_list_item_leftimg);

		} else {
			// 横屏
			lpCenter.setMargins(0, ResourcesUtil.AlarmTREEITEM_MARGIN_TOP, 0, 0);

			lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lpCenter.addRule(RelativeLayout.RIGHT_OF,
					R.id.alarm_tree_list_timeInfoContent);
			lpLeft.setMargins(ResourcesUtil.AlarmTREEITEM_MARGIN_LEFT, 0,
					ResourcesUtil.AlarmTREEITEM_MARGIN_RIGHT, 0);

			contentView.addView(alarmInfo, 0, lpLeft);
			contentView.addView(nextImg, 1, lpCenter);
			nextImg.setImageResource(R.drawable.v12_device_tree_list_item_rightimg);
		}
	}

	/**
	 * 刷新呼吸灯功能 的开灯时间和关灯时间
	 * */
	public void refreshUI(LampRespireInfoVO respriteInfo,
			EATreeItemColorEnum color, boolean isContain) {
		// Only the exact value "01" counts as enabled. getIsOnOff must not be null, because equals
		// is called on it.
		boolean isEnable;

		if (respriteInfo.getIsOnOff().equals("01")) {
			isEnable = true;
		} else {
			isEnable = false;
		}

		// 设置开始时间
		Date startTime = respriteInfo.getTurnOnAlarm().getTime();
		// Hours and minutes below 10 get a leading zero. For example, 7:05 becomes "07:05", which
		// is appended to the alarm_info_startTime string.
		String hour;
		if (startTime.getHours() < 10) {
			hour = "0" + startTime.getHours();
		} else {
			hour = startTime.getHours() + "";
		}
		String minute;
		if (startTime.getMinutes() < 10) {
			minute = "0" + startTime.getMinutes();
		} else {
			minute = startTime.getMinutes() + "";
		}
		startTv.setText(mContext.getResources().getString(
				R.string.alarm_info_startTime)
				+ hour + ":" + minute);
		// 设置结束时间
		Date closeTime = respriteInfo.getTurnOffAlarm().getTime();
		if (closeTime.getHours() < 10) {
			hour = "0" + closeTime.getHours();
		} else {
			hour = closeTime.getHours() + "";
		}
		if (closeTime.getMinutes() < 10) {
			minute = "0" + closeTime.getMinutes();
		} else {
			minute = closeTime.getMinutes() + "";
		}
		closeTv.setText(mContext.getResources().getString(
				R.string.alarm_info_closeTime)
				+ hour + ":" + minute);

		// FilterWeek needs a non-null week; it returns "" when nothing describes it, and the row
		// then shows an empty week text.
		String week = respriteInfo.getWeek();
		week = FilterWeek(week);

		if (!StringSplitterUtil.isNullOrEmpty(week)) {
			weekTv.setText(week);
		} else {
			weekTv.setText("");
		}

		// Offline is checked last, so it wins. A disabled schedule on a missing device is drawn as
		// offline, not close.
		if (!isEnable) {
			color = EATreeItemColorEnum.close;
		}

		if (!isContain) {
			color = EATreeItemColorEnum.offline;
		}

		// The texts take their enabled state from isContain, not from isEnable.
		startTv.setEnabled(isContain);
		closeTv.setEnabled(isContain);
		weekTv.setEnabled(isContain);

		loadBackgroundByColor(color, isEnable, isContain);
	}

	/**
	 * Three exact strings each map to a fixed string resource. Any other value is passed to
	 * StringSplitterUtil.getWeekDescription with the stored language id, and the result is
	 * prefixed with the alarm_list_w string and a space. An empty description yields "".
	 */
	public String FilterWeek(String week) {
		String newWeek = "";
		if (week.equals("0,2,3,4,5,6,0")) {
			newWeek = mContext.getResources().getString(
					R.string.alarm_list_week);
		} else if (week.equals("1,0,0,0,0,0,7")) {
			newWeek = mContext.getResources().getString(
					R.string.alarm_list_weeks);
		} else if (week.equals("1,2,3,4,5,6,7")) {
			newWeek = mContext.getResources()
					.getString(R.string.alarm_list_day);
		} else {
			PreferenceUtil util = new PreferenceUtil(mContext);
			String languageId = util.getLanguage();
			String getWeek = StringSplitterUtil.getWeekDescription(week,
					languageId);
			if(!StringSplitterUtil.isNullOrEmpty(getWeek)){
				newWeek = mContext.getResources().getString(R.string.alarm_list_w)
						+ " " + getWeek;
			}
		}
		return newWeek;
	}

	/**
	 * 加载按钮对应的背景颜色
	 * */
	public void loadBackgroundByColor(EATreeItemColorEnum colorEnum,
			boolean isEnable, boolean isContain) {

		// The current arrow drawable is the input, so this depends on
		// refreshItemStateByOrientation having set the image resource first. The returned bitmap
		// replaces that drawable.
		Context context = nextImg.getContext();
		Drawable img = nextImg.getDrawable();
		int color = loadBackgroundColor(colorEnum, context, isEnable, isContain);
		Bitmap retImg = ImageLoadUtil.toDrawablescale(color, img);
		nextImg.setImageBitmap(retImg);

	}

	/**
	 * Holds the last color resolved by loadBackgroundColor.
	 */
	private int bgColor;

	/**
	 * 加载不同颜色的背景
	 * */
	private int loadBackgroundColor(EATreeItemColorEnum colorEnum,
			Context context, boolean isEnable, boolean isContain) {

		// Enum values with no case here fall to default and give color 0.
		int color = 0;
		switch (colorEnum) {
		case orange:
			color = ResourcesUtil.getColor(context,
					R.color.item_bg_orange);
			break;
		case cyan:
			color = ResourcesUtil.getColor(context, R.color.item_bg_cyan);
			break;
		case tomato:
			color = ResourcesUtil
					.getColor(context, R.color.item_bg_tomato);
			break;
		case blue:
			color = ResourcesUtil.getColor(context, R.color.item_bg_blue);
			break;
		case crimson:
			color = ResourcesUtil
					.getColor(context, R.color.item_bg_crimson);
			break;
		case indigo:
			color = ResourcesUtil
					.getColor(context, R.color.item_bg_indigo);
			break;
		case red:
			color = ResourcesUtil.getColor(context, R.color.item_bg_red);
			break;
		case close:
			color = ResourcesUtil.getColor(context, R.color.item_bg_grey);
			break;
		case offline:
			color = ResourcesUtil.getColor(context,
					R.color.item_bg_offline);
			break;
		default:
			break;
		}
		bgColor = color;
		return color;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onInfoClickedListener != null) {
				onInfoClickedListener.onClicked();
			}
		}
	};

	/**
	 * Returning true consumes the long press, so Android does not also deliver a click for it.
	 */
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if (onInfoClickedListener != null) {
				onInfoClickedListener.onLongClicked();
			}
			return true;
		}
	};

	public interface OnRespireInfoClickedListener {
		/**
		 * 点击了时间信息
		 */
		void onClicked();

		/**
		 * 长按了时间信息
		 */
		void onLongClicked();
	}

	public OnRespireInfoClickedListener getOnInfoClickedListener() {
		return onInfoClickedListener;
	}

	public void setOnInfoClickedListener(
			OnRespireInfoClickedListener onInfoClickedListener) {
		this.onInfoClickedListener = onInfoClickedListener;
	}
}
