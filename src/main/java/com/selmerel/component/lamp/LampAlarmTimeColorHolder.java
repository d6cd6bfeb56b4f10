/*
 * Builds the light-icon part of an alarm row. A RelativeLayout wrapper created in code holds a
 * view inflated from lamp_alarm_tree_list_item_light, placed by orientation, and the icon is
 * tinted with the alarm's color. Taps on the icon and on its surrounding linear layout both go to
 * one OnLampClickedColorListener. The owning row adds getContentView into itself, calls reloadView
 * when orientation changes and calls refreshUI to recolor.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.tree.CommonTreeKeysUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.ColorUtil;
import com.velneria.vo.lamp.LampAlarmInfo;

public class LampAlarmTimeColorHolder
{
	private ViewGroup contentView; //主布局
	private LinearLayout lightLinear; //弹出布局显示控制
	private ImageView lightImg; //默认显示图
	private OnLampClickedColorListener onLampClickedListener;
	Context mContext;
	private int bgColor;
	private View alarmInfo;

	public LampAlarmTimeColorHolder(LayoutInflater inflater, ViewGroup parent, int orientation) {
		// The wrapper matches the parent's width and wraps its content height.
		contentView = new RelativeLayout(parent.getContext());
		mContext = parent.getContext();
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (contentView != null) {
			initView(inflater, orientation);
		}
	}

	private void initView(LayoutInflater inflater, int orientation) {

		// Inflated with attachToRoot false so the view can be added afterwards with
		// orientation-specific layout params.
		alarmInfo = inflater.inflate(R.layout.lamp_alarm_tree_list_item_light, contentView, false);
		lightImg = (ImageView) alarmInfo.findViewById(R.id.alarm_tree_list_lightImg);
		lightLinear = (LinearLayout) alarmInfo.findViewById(R.id.alarm_tree_list_linear);

		// Icon and container share one listener, so a tap on either triggers the same callback.
		lightImg.setOnClickListener(clickListener);
		lightLinear.setOnClickListener(clickListener);

		refreshItemStateByOrientation(orientation);
	}

	public ViewGroup getContentView() {
		return contentView;
	}

	public void reloadView(int orientation) 	{
		// Detaching the inflated view first lets refreshItemStateByOrientation add it again with
		// new params.
		contentView.removeAllViews();

		refreshItemStateByOrientation(orientation);
	}

	/**
	 * 初始化显示元素位置
	 *
	 */
	public void refreshItemStateByOrientation(int orientation) {
		//默认显示图片位置,弹出选择图片位置
		RelativeLayout.LayoutParams lpLeft ;
		RelativeLayout.LayoutParams lpCenter;
		// Both param sets start as separate copies of the shared ww_param aligned to the parent's
		// top, so the shared object is not changed.
		lpLeft = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
		lpLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lpCenter = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
		lpCenter.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Portrait adds the view aligned to the parent's left with left and right margins;
		// otherwise it is aligned to the parent's right with those two margins swapped.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			lpCenter.setMargins(0, ResourcesUtil.AlarmTREEITEM_MARGIN_TOP, 0, 0);

			lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lpCenter.addRule(RelativeLayout.RIGHT_OF, R.id.alarm_tree_list_timeInfoContent);
			lpLeft.setMargins(ResourcesUtil.AlarmTREEITEM_MARGIN_LEFT, 0, ResourcesUtil.AlarmTREEITEM_MARGIN_RIGHT, 0);

			//默认显示图
			contentView.addView(alarmInfo, 0, lpLeft);
			// Resets the icon to the untinted drawable; the color appears only after refreshUI or
			// loadBackgroundByColor runs.
			lightImg.setImageResource(R.drawable.lamp_light);
		}else{
			lpLeft.addRule(RelativeLayout.LEFT_OF, R.id.alarm_tree_list_timeInfoContent);
			lpLeft.setMargins(0, ResourcesUtil.AlarmTREEITEM_MARGIN_TOP, 0, 0);

			lpCenter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpCenter.setMargins(ResourcesUtil.AlarmTREEITEM_MARGIN_RIGHT, 0, ResourcesUtil.AlarmTREEITEM_MARGIN_LEFT, 0);
			contentView.addView(alarmInfo, 0, lpCenter);
			lightImg.setImageResource(R.drawable.lamp_light);
		}
	}

	/**
	 * 刷新闹钟颜色状态
	 * 
	 * @param color
	 */
	public void refreshUI(LampAlarmInfo alarmInfo, int color)
	{
		loadBackgroundByColor(color);
	}
	
	public void loadBackgroundByColor(int color)
	{
		Context context = lightImg.getContext();
		int lightColor = color;
		// A near-white color is replaced by the list's white resource color before tinting; any
		// other color is used as given.
		if (ColorUtil.isNearWhite(color))
		{
			lightColor = context.getResources().getColor(R.color.lamp_alarm_tree_item_white);
		}
		Drawable img = context.getResources().getDrawable(R.drawable.lamp_light);
		// The lamp_light drawable is reloaded on each call and tinted into a new bitmap by
		// ImageLoadUtil.
		Bitmap retImg = ImageLoadUtil.toDrawablescale(lightColor, img);
		lightImg.setImageBitmap(retImg);
	}
	
	public OnLampClickedColorListener getOnLampClickedListener()
	{
		return onLampClickedListener;
	}
	
	public void setOnLampClickedListener(OnLampClickedColorListener onLampClickedListener)
	{
		this.onLampClickedListener = onLampClickedListener;
	}
	
	View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Without a registered listener the tap is ignored.
			if (onLampClickedListener != null)
			{
				onLampClickedListener.onLightClicked();
			}
		}
	};
	
	public interface OnLampClickedColorListener
	{
		public void onLightClicked();
	}
}
