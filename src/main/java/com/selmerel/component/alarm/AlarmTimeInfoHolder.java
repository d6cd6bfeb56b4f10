/*
 * Builds one row view for an alarm list: a RelativeLayout holding an inflated time-info panel and
 * an arrow image, placed by orientation. The constructor inflates both children once and places
 * them, and reloadView clears and places them again when the orientation changes. refreshUI then
 * fills the start, close and weekday texts from an AlarmInfo and tints the arrow through
 * loadBackgroundByColor, so it needs the views already placed. The click and long-click listeners
 * pass events on to an optional OnInfoClickedListener.
 */
package com.selmerel.component.alarm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.commons.tree.CommonTreeKeysUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.EATreeItemColorEnum;
import com.velneria.vo.time.AlarmInfo;

import java.util.Date;

public class AlarmTimeInfoHolder {

	private ViewGroup contentView;
	private View alarmInfo;
	private ImageView nextImg;
	private TextView startTv;
	private TextView closeTv;
	private TextView weekTv;
	private TextView emptyTv;
	private OnInfoClickedListener onInfoClickedListener;
	/**
	 * Last color resolved by loadBackgroundColor; it is 0 when the enum value has no matching
	 * case.
	 */
	private int bgColor;
	Context mContext;
	public AlarmTimeInfoHolder(LayoutInflater mInflater,ViewGroup parent,int orientation) {
		contentView = new RelativeLayout(parent.getContext());
		mContext=parent.getContext();
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		if (contentView != null) {
			initView(mInflater,orientation);
		}
	}

	
	private void initView(LayoutInflater mInflater,int orientation) {		
		// Inflated with attachToRoot false so that refreshItemStateByOrientation can add it at
		// index 0 with its own layout params.
		alarmInfo = mInflater.inflate(R.layout.alarm_tree_list_timeinfo_cp, contentView, false);
		startTv=(TextView) alarmInfo.findViewById(R.id.alarm_list_startTimeTv);
		closeTv=(TextView) alarmInfo.findViewById(R.id.alarm_list_closeTimeTv);
		weekTv=(TextView) alarmInfo.findViewById(R.id.alarm_list_weekTv);
		emptyTv=(TextView) alarmInfo.findViewById(R.id.alarm_list_emptyTv);

		// The inflated layout is cast straight to ImageView, so its root view must be an
		// ImageView.
		nextImg = (ImageView) mInflater.inflate(R.layout.device_tree_list_item_info_nextcp, contentView, false);
		refreshItemStateByOrientation(orientation);
	}
	
	public ViewGroup getContentView() {
		return contentView;
	}
	
	public void reloadView(int orientation){
		// Both children still have this parent from the last pass, and addView throws for a child
		// that already has a parent, so they are removed first.
		contentView.removeAllViews();
		refreshItemStateByOrientation(orientation);
	}
	public void refreshItemStateByOrientation(int orientation){
		// New params are built on every call, copied from the shared ww_param, so the rules added
		// below never pile up on the shared object or carry over from an earlier call.
		RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
		lpLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP);  
		RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
		lpCenter.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// vertical: arrow image on the left, otherwise on the right
		if(orientation==LinearLayout.VERTICAL){  
			lpLeft.addRule(RelativeLayout.ALIGN_LEFT, R.id.alarm_tree_list_timeInfoContent);
			lpLeft.setMargins(0, ResourcesUtil.AlarmTREEITEM_MARGIN_TOP, 0, 0);  
			lpCenter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
			lpCenter.setMargins(ResourcesUtil.AlarmTREEITEM_MARGIN_RIGHT, 0, ResourcesUtil.AlarmTREEITEM_MARGIN_LEFT, 0);  
			// The same dimension is left padding here and right padding in the other branch, on
			// the side where the arrow sits.
			alarmInfo.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.space_alarm_treelist_emptyPLeft), 0, 0, 0);
			contentView.addView(alarmInfo, 0, lpCenter);
			contentView.addView(nextImg, 1, lpLeft);
			// Setting the resource on every layout pass also replaces any tinted bitmap left by an
			// earlier loadBackgroundByColor.
			nextImg.setImageResource(R.drawable.v12_device_tree_list_item_leftimg);
		}else{
			lpCenter.setMargins(0, ResourcesUtil.AlarmTREEITEM_MARGIN_TOP, 0, 0);  
			lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  
			lpCenter.addRule(RelativeLayout.ALIGN_RIGHT, R.id.alarm_tree_list_timeInfoContent);
			lpLeft.setMargins(ResourcesUtil.AlarmTREEITEM_MARGIN_LEFT, 0, ResourcesUtil.AlarmTREEITEM_MARGIN_RIGHT, 0);  
			alarmInfo.setPadding(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.space_alarm_treelist_emptyPLeft), 0);
			contentView.addView(alarmInfo, 0, lpLeft);
			contentView.addView(nextImg, 1, lpCenter);
			nextImg.setImageResource(R.drawable.v12_device_tree_list_item_rightimg);
		}
	}
	
	/**
	 * 刷新UI
	 * @param alarmInfo 
	 */
	@SuppressWarnings("deprecation")
	public void refreshUI(AlarmInfo alarmInfo, EATreeItemColorEnum color) {
		String startHour,startminute;
		String finalstartTime;
		String finalcloseTime;
		// Uses the deprecated Date getters, hence the annotation. Hours and minutes are
		// zero-padded to two digits, so 9:05 becomes "09:05" and 14:30 stays "14:30".
		Date startTime=alarmInfo.getTurnOnAlarm().getTime();
		
		if (startTime.getHours()<10) {
			startHour="0"+startTime.getHours();
		} else {
			startHour=startTime.getHours()+"";

		}
		if (startTime.getMinutes()<10) {
			startminute="0"+startTime.getMinutes();
		} else {
			startminute=startTime.getMinutes()+"";

		}
		finalstartTime=mContext.getResources().getString(R.string.alarm_info_startTime)+startHour+":"+startminute;

		startTv.setText(finalstartTime);
		// A disabled alarm keeps its text visible but drawn in the disabled state.
		startTv.setEnabled(alarmInfo.getTurnOnAlarm().isEnable());
		String closeHour,closeminute;
		Date closeTime=alarmInfo.getTurnOffAlarm().getTime();
		if (closeTime.getHours()<10) {
			closeHour="0"+closeTime.getHours();
		} else {
			closeHour=closeTime.getHours()+"";

		}
		if (closeTime.getMinutes()<10) {
			closeminute="0"+closeTime.getMinutes();
		} else {
			closeminute=closeTime.getMinutes()+"";

		}
		finalcloseTime=mContext.getResources().getString(R.string.alarm_info_closeTime)+closeHour+":"+closeminute;
		closeTv.setText(finalcloseTime);
		closeTv.setEnabled(alarmInfo.getTurnOffAlarm().isEnable());
		String weekday=alarmInfo.getWeek();
		weekday=FilterWeek(weekday);
		if (!StringSplitterUtil.isNullOrEmpty(weekday)) {
			weekTv.setText(weekday);
		} else {
			weekTv.setText("");
		}
		boolean isFlag=true;
		// When both alarms are off, the caller's color is replaced with offline and the weekday
		// text is disabled as well; otherwise the passed color is used unchanged.
		if (!alarmInfo.getTurnOnAlarm().isEnable()&&!alarmInfo.getTurnOffAlarm().isEnable()) {
			color=EATreeItemColorEnum.offline;
			isFlag=false;
		}
		weekTv.setEnabled(isFlag);
		loadBackgroundByColor(color);
	}


	/**
	 * 过滤工作日
	 * @param weekday
	 * @return
	 */
	public String FilterWeek(String weekday){
		// Three exact seven-field patterns map to fixed strings. Any other value is described by
		// StringSplitterUtil in the language stored in preferences, with the alarm_list_w string
		// in front. An empty description leaves the result as "", which refreshUI shows as blank
		// text.
		String finalWeekday="";
		if (weekday.equals("0,2,3,4,5,6,0")) {
			finalWeekday=mContext.getResources().getString(R.string.alarm_list_week);
		} else if(weekday.equals("1,0,0,0,0,0,7")) {
			finalWeekday=mContext.getResources().getString(R.string.alarm_list_weeks);
		}else if (weekday.equals("1,2,3,4,5,6,7")) {
			finalWeekday=mContext.getResources().getString(R.string.alarm_list_day);
		}else {
			PreferenceUtil preference=new PreferenceUtil(mContext);
			String languageId=preference.getLanguage();
			String getWeek=StringSplitterUtil.getWeekDescription(weekday, languageId);
			if (!StringSplitterUtil.isNullOrEmpty(getWeek)) {

				finalWeekday=mContext.getResources().getString(R.string.alarm_list_w)+" "+getWeek;
			}
		}
		return finalWeekday;
	}
	/**
	 * 背景颜色处理
	 * @param color
	 */
	public void loadBackgroundByColor(EATreeItemColorEnum color) {
		//直接根据颜色进行背景填充
		Context _context = nextImg.getContext();
		// Tints whatever nextImg holds now: the arrow resource after a layout pass, or the bitmap
		// from the previous call if refreshUI runs again without reloadView.
		Drawable drawable = nextImg.getDrawable();
		int initColor = loadBackgroundColor(color,_context);
		Bitmap newRoundedImage = ImageLoadUtil.toDrawablescale(initColor,drawable);
		nextImg.setImageBitmap(newRoundedImage);
	}
	
	/**
	 * 背景颜色
	 * @param color
	 * @param _context
	 * @return
	 */
	private int loadBackgroundColor(EATreeItemColorEnum color, Context _context) {
		// An enum value with no case falls to default and leaves 0, which is both stored and
		// passed to the tint.
		int initColor = 0;
		switch (color) {
		case orange:
			initColor = ResourcesUtil.getColor(_context, R.color.item_bg_orange);
			break;
		case cyan:
			initColor = ResourcesUtil.getColor(_context, R.color.item_bg_cyan);
			break;
		case tomato:
			initColor = ResourcesUtil.getColor(_context, R.color.item_bg_tomato);
			break;
		case blue:
			initColor = ResourcesUtil.getColor(_context, R.color.item_bg_blue);
			break;
		case crimson:
			initColor = ResourcesUtil.getColor(_context, R.color.item_bg_crimson);
			break;
		case indigo:
			initColor = ResourcesUtil.getColor(_context, R.color.item_bg_indigo);
			break;
		case red:
			initColor = ResourcesUtil.getColor(_context, R.color.item_bg_red);
			break;
		case offline:
			initColor = ResourcesUtil.getColor(_context, R.color.item_bg_alarmclose);
			break;
		default:
			break;
		}
		bgColor=initColor;
		return initColor;
	}
	/**
	 * 单击监听器*/
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// The switch has only a default branch, so every click reaches the listener.
			switch (view.getId()) {
			default:
				break;
			}
			if(null!=onInfoClickedListener){
				onInfoClickedListener.onClicked();
			}
		}
	};
	/**
	 * 长按监听器
	 */
	View.OnLongClickListener longClickListener=new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View view) {
			
			if(null!=onInfoClickedListener){
				onInfoClickedListener.onLongClicked();
			}
			// Returning true consumes the long press, so a normal click does not also fire for it.
			return true;
		}
	};

	public OnInfoClickedListener getOnInfoClickedListener() {
		return onInfoClickedListener;
	}

	/**
	 * Null is allowed, because both handlers check for it before calling.
	 */
	public void setOnInfoClickedListener(OnInfoClickedListener onInfoClickedListener) {
		this.onInfoClickedListener = onInfoClickedListener;
	}



	/**
	 * 控制内容体监听器
	 */
	public interface OnInfoClickedListener {
	    public void onClicked();
	    public void onLongClicked();
	  }
}
