/*
 * Maps air-conditioner modes, wind speeds and selection states to string, color and drawable
 * resources for the control screen. Each method is a stateless lookup through ResourcesUtil. The
 * center icons take the one mode drawable and tint it with ImageLoadUtil.toDrawablescale, using
 * the mode color when the unit is on and the disabled text color when it is off.
 */
package com.selmerel.commons.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.EAAirModelEnum;
import com.velneria.vo.enums.EAAirModelItemEnum;
import com.velneria.vo.enums.EAAirWindEnum;

/**
 * 空调模式与风速的显示资源：名称、颜色、图标和中间圆盘背景
 */
public class AirModelManager {

	/** 模式名称，如制冷、制热 */
	public static String loadName(Context context, EAAirModelEnum model) {
		int resId;
		// Switching on a null mode throws NullPointerException; any mode without its own case gets
		// the auto name.
		switch (model) {
		case warn:
			resId = R.string.air_model_warn;
			break;
		case cool:
			resId = R.string.air_model_cool;
			break;
		case wind:
			resId = R.string.air_model_wind;
			break;
		case demoisture:
			resId = R.string.air_model_demoisture;
			break;
		default:
			resId = R.string.air_model_auto;
			break;
		}
		return ResourcesUtil.getString(context, resId);
	}

	/** 风速名称 */
	public static String loadWindName(Context context, EAAirWindEnum wind) {
		int resId;
		// Any speed other than middle and high, low itself included, maps to the low name.
		switch (wind) {
		case middle:
			resId = R.string.air_wind_middle;
			break;
		case high:
			resId = R.string.air_wind_high;
			break;
		default:
			resId = R.string.air_wind_low;
			break;
		}
		return ResourcesUtil.getString(context, resId);
	}

	/** 模式的颜色（温度和名称的文字颜色） */
	public static int loadColor(Context context, EAAirModelEnum model) {
		int resId;
		// Uses the same four cases as loadName, so a mode's name and color always agree; all other
		// modes share the auto color.
		switch (model) {
		case warn:
			resId = R.color.air_model_warn_color;
			break;
		case cool:
			resId = R.color.air_model_cool_color;
			break;
		case wind:
			resId = R.color.air_model_wind_color;
			break;
		case demoisture:
			resId = R.color.air_model_demoisture_color;
			break;
		default:
			resId = R.color.air_model_auto_color;
			break;
		}
		return ResourcesUtil.getColor(context, resId);
	}

	/** 模式选择项的文字颜色：选中、未选中、不可用、红色提示 */
	public static int loadItemColor(Context context, EAAirModelItemEnum state) {
		int resId;
		// Any state without its own case uses text_color_a.
		switch (state) {
		case Selected:
			resId = R.color.text_color_b;
			break;
		case Disabled:
			resId = R.color.text_color_c;
			break;
		case Red:
			resId = R.color.text_color_red;
			break;
		default:
			resId = R.color.text_color_a;
			break;
		}
		return ResourcesUtil.getColor(context, resId);
	}

	/** 模式切换列表中的图标（各模式同一个图标，调用方按状态上色） */
	public static Drawable loadSwitchIcon(Context context, EAAirModelEnum model) {
		// The model argument is not used, so every mode gets the same drawable.
		return ResourcesUtil.getDrawable(context, R.drawable.v13_attach_air_model_icon);
	}

	/** 中间圆盘中的模式图标，画成模式的颜色 */
	public static Drawable loadCenterIcon(Context context, EAAirModelEnum model) {
		Drawable icon = ResourcesUtil.getDrawable(context, R.drawable.v13_attach_air_model_icon);
		return new BitmapDrawable(context.getResources(),
				ImageLoadUtil.toDrawablescale(loadColor(context, model), icon));
	}

	/** 关机时中间圆盘中的模式图标（灰色） */
	public static Drawable loadCenterCloseIcon(Context context, EAAirModelEnum model) {
		Drawable icon = ResourcesUtil.getDrawable(context, R.drawable.v13_attach_air_model_icon);
		// text_color_c is also the Disabled item color, so the off icon matches disabled entries.
		return new BitmapDrawable(context.getResources(),
				ImageLoadUtil.toDrawablescale(ResourcesUtil.getColor(context, R.color.text_color_c), icon));
	}

	/** 中间圆盘的背景：制热、制冷各有背景，其他模式用默认背景 */
	public static Drawable loadCenterBg(Context context, EAAirModelEnum model) {
		int resId;
		// Only warn and cool have their own backgrounds; wind, demoisture and any other mode share
		// the default one.
		switch (model) {
		case warn:
			resId = R.drawable.v13_attach_air_center_warn_bg;
			break;
		case cool:
			resId = R.drawable.v13_attach_air_center_cool_bg;
			break;
		default:
			resId = R.drawable.v13_attach_air_center_default_bg;
			break;
		}
		return ResourcesUtil.getDrawable(context, resId);
	}
}
