package com.selmerel.commons;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtil {

	/**
	 * dip 转为 px，四舍五入；例如 density 1.5 时 90dp 为 135px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds non-negative values half up.
		return (int) (dpValue * scale + 0.5f);
	}
}
