/*
 * Drives one row of the lamp alarm list. It owns a time sub-holder and a color sub-holder and
 * places their views on either side of the row's split image, with the sides depending on
 * orientation. refreshUI turns the alarm's stored color into a display color by lamp type and
 * chooses a state background from the turn-on hour. Row click, row long-click and taps on the
 * color icon are reported with the stored data position to one OnLampItemComponentClickedListener.
 * reloadView lets an existing row be reused for another orientation and position.
 */
package com.selmerel.component.lamp;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selmerel.commons.tree.CommonTreeKeysUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.ColorUtil;
import com.velneria.vo.enums.EATreeItemColorEnum;
import com.velneria.vo.lamp.LampAlarmInfo;
import com.velneria.vo.lamp.LampColorInfoVO;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.time.SingleAlarmInfo;

import java.util.Date;

public class LampAlarmItemHolder
{
	private ViewGroup contentView;
	/**
	 * Both sub-holders create their own wrapper views, which this row adds into contentView.
	 */
	private LampAlarmTimeInfoHolder timeHolder; //闹钟时间ViewHolder
	private LampAlarmTimeColorHolder colorHolder; //闹钟色值ViewHolder
	private ImageView spliteImage; // 分隔器
	private ImageView stateImg; // 状态图
	/**
	 * Sent with every click callback, so reloadView must update it when the row is reused for
	 * other data.
	 */
	private int mPosition; //数据在队列中的位置
	private int mOrientation;

	public LampAlarmItemHolder(ViewGroup v, LayoutInflater inflater, int orientation, int dataPostion)
	{
		this.contentView = v;
		mOrientation = orientation;
		mPosition = dataPostion;
		timeHolder = new LampAlarmTimeInfoHolder(inflater, contentView, orientation);
		colorHolder = new LampAlarmTimeColorHolder(inflater, contentView, orientation);
		// colorClick is a field initializer, so it is already assigned before this constructor
		// body runs.
		colorHolder.setOnLampClickedListener(colorClick);

		stateImg = (ImageView) contentView.findViewById(R.id.alarm_tree_list_item_middleImg);

		ViewGroup infoContentView = timeHolder.getContentView();
		ViewGroup colorContentView = colorHolder.getContentView();

		contentView.setOnClickListener(onClickListener);
		contentView.setOnLongClickListener(onLongClickListener);

		refreshItemStateByOrientation(infoContentView, colorContentView);
	}

	public void reloadView(int orientation, int dataPostion)
	{
		ViewGroup infoContentView = timeHolder.getContentView();
		ViewGroup colorContentView = colorHolder.getContentView();

		// Both sub-views are detached first because ViewGroup.addView rejects a child that still
		// has a parent, and refreshItemStateByOrientation adds them again.
		contentView.removeView(infoContentView);
		contentView.removeView(colorContentView);

		mOrientation = orientation;
		mPosition = dataPostion;
		timeHolder.reloadView(mOrientation);
		colorHolder.reloadView(mOrientation);

		refreshItemStateByOrientation(infoContentView, colorContentView);
	}

	/**
	 * 初始化显示元素位置
	 *
	 * @param infoContentView
	 * @param colorContentView
	 */
	private void refreshItemStateByOrientation(ViewGroup infoContentView, ViewGroup colorContentView) {
		RelativeLayout.LayoutParams lpLeft;
		RelativeLayout.LayoutParams lpRight;
		// Portrait puts the time view left of the split image and the color view right of it;
		// landscape swaps the two. Indices 0 and 1 place them ahead of the row's own children.
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			// Each side gets a fresh copy of the shared mw_param, so adding rules never changes
			// the shared object.
			lpLeft = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			lpLeft.addRule(RelativeLayout.LEFT_OF, R.id.alarm_tree_list_item_spliteImg);
			lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);

			lpRight = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			lpRight.addRule(RelativeLayout.RIGHT_OF, R.id.alarm_tree_list_item_spliteImg);
			lpRight.addRule(RelativeLayout.CENTER_VERTICAL);

			contentView.addView(infoContentView, 0, lpLeft);
			contentView.addView(colorContentView, 1, lpRight);
		}

		else {
			lpLeft = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			lpLeft.addRule(RelativeLayout.LEFT_OF, R.id.alarm_tree_list_item_spliteImg);
			lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);

			lpRight = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			lpRight.addRule(RelativeLayout.RIGHT_OF, R.id.alarm_tree_list_item_spliteImg);
			lpRight.addRule(RelativeLayout.CENTER_VERTICAL);

			contentView.addView(infoContentView, 0, lpRight);
			contentView.addView(colorContentView, 1, lpLeft);
		}
	}
	
	/**
	 * 定时列表每一项的刷新入口
	 */
	public void refreshUI(LampAlarmInfo alarmInfo, LampInfoVO lampVo)
	{
		EATreeItemColorEnum color = getColorByAlarmInfo(alarmInfo); // 根据时间选定刷新颜色
		String model = lampVo.getLampType();
		// Stays 0 when the lamp type is none of "1", "2" or "3". getLampType must not return null,
		// since equals is called on it.
		int colorValue = 0;
		if (model.equals("3"))
		{
			// Three-color lamp: the stored color value is decoded into red, green and blue parts
			// and packed with Color.rgb.
			LampColorInfoVO colorVo = ColorUtil.getThreeColor(alarmInfo.getColor());
			colorValue = Color.rgb(colorVo.getRed(), colorVo.getGreen(), colorVo.getBlue());
		}
		else if (model.equals("2"))
		{
			// 双色灯
			int[] colors = ColorUtil.getDoubleDefaultValue(alarmInfo.getColor());
			// Two-color lamp: default values and current values are combined into one color, and a
			// near-white result is swapped for the list's white resource color.
			int[] values = ColorUtil.getDoubleColorInfo(alarmInfo.getColor());
			colorValue = ColorUtil.getDoubleCurColor(contentView.getContext(), colors, values);
			if (ColorUtil.isNearWhite(colorValue))
			{
				Context context = contentView.getContext();
				colorValue = context.getResources().getColor(R.color.lamp_alarm_tree_item_white);
			}
		}
		else if (model.equals("1"))
		{
			colorValue = ColorUtil.getSingleDefaultColorValue(alarmInfo.getColor());
		}
		timeHolder.refreshUI(alarmInfo, color);
		colorHolder.refreshUI(alarmInfo, colorValue);
		// The state background is enabled when either the turn-on or the turn-off alarm is
		// enabled, and disabled only when both are off.
		loadBackgroundByColor(color, (alarmInfo.getTurnOnAlarm().isEnable() || alarmInfo.getTurnOffAlarm().isEnable() ? true : false));
	}
	
	/**
	 * 根据定时的开灯时间获取相应的颜色常量
	 * 
	 * @param alarmInfo
	 * @return
	 */
	public EATreeItemColorEnum getColorByAlarmInfo(LampAlarmInfo alarmInfo)
	{
		// Buckets the turn-on hour read from Date.getHours, which uses the local time zone: 1–4
		// indigo, 5–8 orange, 9–12 tomato, 13–16 crimson, 17–20 cyan, and 0 or 21–23 blue. For
		// example, 07:30 gives orange and 00:15 gives blue.
		EATreeItemColorEnum color = EATreeItemColorEnum.blue;
		SingleAlarmInfo turnOnAlarm = alarmInfo.getTurnOnAlarm();
		Date date = turnOnAlarm.getTime();
		int hour = date.getHours();
		if (hour >= 1 && hour < 5)
		{
			color = EATreeItemColorEnum.indigo;
		}
		else if (hour >= 5 && hour < 9)
		{
			color = EATreeItemColorEnum.orange;
		}
		else if (hour >= 9 && hour < 13)
		{
			color = EATreeItemColorEnum.tomato;
		}
		else if (hour >= 13 && hour < 17)
		{
			color = EATreeItemColorEnum.crimson;
		}
		else if (hour >= 17 && hour < 21)
		{
			color = EATreeItemColorEnum.cyan;
		}
		else
		{
			color = EATreeItemColorEnum.blue;
		}
		return color;
	}
	
	/**
	 * 根据颜色获取相应的颜色背景图片，flag控制图片状态，true：可用 ；false：不可用；
	 * 
	 * @param color
	 * @param flag
	 */
	public void loadBackgroundByColor(EATreeItemColorEnum color, boolean flag)
	{
		// Maps each time-of-day color to its background drawable, for example orange to the
		// morning image and indigo to the middle-of-night image.
		int res = -1;
		switch (color)
		{
			case orange:
				res = R.drawable.v12_alarm_tree_time_morning_bg;
				break;
			case cyan:
				res = R.drawable.v12_alarm_tree_time_evening_bg;
				break;
			case tomato:
				res = R.drawable.v12_alarm_tree_time_forenoon_bg;
				break;
			case blue:
				res = R.drawable.v12_alarm_tree_time_night_bg;
				break;
			case crimson:
				res = R.drawable.v12_alarm_tree_time_afternoon_bg;
				break;
			case indigo:
				res = R.drawable.v12_alarm_tree_time_middlenight_bg;
				break;
		}
		// Selected is always set, so only the enabled state, taken from flag, varies between rows.
		stateImg.setSelected(true);
		stateImg.setImageResource(res);
		stateImg.setEnabled(flag);
	}
	
	private OnLampItemComponentClickedListener onLampItemClickedListener;
	
	public void setOnLampItemClickedListener(OnLampItemComponentClickedListener onItemClickedListener)
	{
		this.onLampItemClickedListener = onItemClickedListener;
	}
	
	public interface OnLampItemComponentClickedListener
	{
		public void onClicked(int positon);
		
		public void onLongClicked(int position);
		
		public void onColorClicked(int position);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (onLampItemClickedListener != null)
			{
				onLampItemClickedListener.onClicked(mPosition);
			}
		}
	};
	
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			if (onLampItemClickedListener != null)
			{
				onLampItemClickedListener.onLongClicked(mPosition);
			}
			// Returning true consumes the long press, so the ordinary click callback does not also
			// fire for it.
			return true;
		}
	};
	
	/**
	 * Passes a tap on the light icon, reported by the color sub-holder, up to the item listener
	 * together with this row's position.
	 */
	public LampAlarmTimeColorHolder.OnLampClickedColorListener colorClick = new LampAlarmTimeColorHolder.OnLampClickedColorListener()
	{
		@Override
		public void onLightClicked()
		{
			if (onLampItemClickedListener != null)
			{
				onLampItemClickedListener.onColorClicked(mPosition);
			}
		}
	};
}
