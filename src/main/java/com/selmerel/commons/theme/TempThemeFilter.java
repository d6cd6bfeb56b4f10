/*
 * Holds the current theme in static state and derives colors and tinted icons from it.
 * refreshTheme, refreshNoTheme and setTheme set curTheme and store the application context in
 * sContext. getResIdByName and getDrawableByName rely on sContext, so one of those three methods
 * has to run before either of them is called. Each user's theme is read from and written to the
 * database through UserThemeController, stored as the string of the enum's integer value.
 */
package com.selmerel.commons.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.selmerel.base.EAApplication;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.user.UserThemeController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.EAThemeEnum;
import com.velneria.vo.user.UserThemeVO;
import com.velneria.vo.user.UserVO;

import java.util.Locale;

/**
 * 当前主题（皮肤）：按主题给出顶栏等处的颜色和图标。用户选的主题保存在本地数据库中。
 * <p>
 * Icons are looked up by their role name in lower case (for example "top_leftBackImage" is
 * drawable/top_leftbackimage) and drawn in the colour of the top bar text.
 */
public class TempThemeFilter {

	/** 当前主题，访客和未登录时为默认的红色主题 */
	public static EAThemeEnum curTheme = EAThemeEnum.Red;

	private static Context sContext;

	private static final String TOP_DISABLE_TEXT_COLOR = "top_disable_textColor";

	/**
	 * 使用当前用户保存的主题，没有保存过时为默认主题
	 */
	public static void refreshTheme(Context context) {
		// Keeping the application context means the static field does not hold an activity; the
		// cast below requires that context to be an EAApplication.
		sContext = context.getApplicationContext();
		EAThemeEnum theme = EAThemeEnum.Red;
		UserVO user = ((EAApplication) sContext).getCurUser();
		if (user != null) {
			UserThemeVO themeVo = new UserThemeController(sContext).getThemeInfo(user.getUserName());
			// No user, no record or no stored value leaves the default Red theme.
			if (themeVo != null && themeVo.getCurTheme() != null) {
				try {
					// A stored value that is not an integer is caught below and also leaves Red.
					theme = EAThemeEnum.fromValue(Integer.parseInt(themeVo.getCurTheme()));
				} catch (NumberFormatException e) {
					// an unreadable record counts as the default theme
				}
			}
		}
		curTheme = theme;
	}

	/**
	 * 不使用自定义主题（访客）：默认主题
	 */
	public static void refreshNoTheme(Context context) {
		sContext = context.getApplicationContext();
		curTheme = EAThemeEnum.Red;
	}

	/**
	 * 换主题并保存为该用户的主题
	 */
	public static void setTheme(Context context, EAThemeEnum theme, UserVO user) {
		sContext = context.getApplicationContext();
		curTheme = theme;
		// Without a user, the theme still changes for the running app but is not saved.
		if (user == null) {
			return;
		}
		UserThemeController controller = new UserThemeController(sContext);
		UserThemeVO themeVo = controller.getThemeInfo(user.getUserName());
		// A user's first choice inserts a new record; later choices update that record.
		if (themeVo == null) {
			themeVo = new UserThemeVO();
			themeVo.setUserName(user.getUserName());
			themeVo.setCurTheme(String.valueOf(theme.getValue()));
			controller.insertThemeInfo(themeVo);
		} else {
			themeVo.setCurTheme(String.valueOf(theme.getValue()));
			controller.updateTheme(themeVo);
		}
	}

	/**
	 * 当前主题中某处的颜色值（不是资源 id）。"top_disable_textColor" 为半透明的顶栏文字颜色，
	 * 其他（top_background、floor_bg、person_edit_bg 等）为主题色
	 */
	public static int getResIdByName(String name) {
		if (TOP_DISABLE_TEXT_COLOR.equals(name)) {
			int color = getTopTextColor(sContext);
			// Keeps the RGB of the top text color at alpha 0x80; for example, the white text of
			// non-White themes gives 0x80FFFFFF, a half-transparent white.
			return Color.argb(0x80, Color.red(color), Color.green(color), Color.blue(color));
		}
		return getThemeColor();
	}

	/**
	 * 顶栏文字颜色：白色主题为深色，其他主题为白色
	 */
	public static int getTopTextColor(Context context) {
		// On the White theme the theme color is white, so the top text uses the dark text_color_a.
		if (curTheme == EAThemeEnum.White) {
			return ResourcesUtil.getColor(context, R.color.text_color_a);
		}
		return Color.WHITE;
	}

	/**
	 * 按名称取图标，画成顶栏文字颜色；没有该图标时返回 null
	 */
	public static Bitmap getImageByDrawableName(Context context, String resName) {
		return getImageByDrawableName(context, resName, getTopTextColor(context));
	}

	/**
	 * 按名称取图标，画成指定颜色；没有该图标时返回 null
	 */
	public static Bitmap getImageByDrawableName(Context context, String resName, int color) {
		Drawable drawable = loadDrawable(context, resName);
		return drawable == null ? null : ImageLoadUtil.toDrawablescale(color, drawable);
	}

	/**
	 * 按名称取图标，画成顶栏文字颜色；没有该图标时返回 null
	 */
	public static Drawable getDrawableByName(String resName) {
		Bitmap bitmap = getImageByDrawableName(sContext, resName);
		return bitmap == null ? null : new BitmapDrawable(sContext.getResources(), bitmap);
	}

	private static Drawable loadDrawable(Context context, String resName) {
		int resId = context.getResources().getIdentifier(resName.toLowerCase(Locale.US), "drawable",
				context.getPackageName());
		return resId == 0 ? null : ResourcesUtil.getDrawable(context, resId);
	}

	private static int getThemeColor() {
		int resId;
		// Yellow uses the gold color; Red and any theme without its own case use theme_color_red.
		switch (curTheme) {
		case Blue:
			resId = R.color.theme_color_blue;
			break;
		case Green:
			resId = R.color.theme_color_green;
			break;
		case White:
			resId = R.color.white;
			break;
		case Black:
			resId = R.color.theme_color_black;
			break;
		case LimeGreen:
			resId = R.color.theme_color_limeGreen;
			break;
		case LightPink:
			resId = R.color.theme_color_lightPink;
			break;
		case Cyan:
			resId = R.color.theme_color_cyan;
			break;
		case Yellow:
			resId = R.color.theme_color_gold;
			break;
		default:
			resId = R.color.theme_color_red;
			break;
		}
		return ResourcesUtil.getColor(sContext, resId);
	}
}
