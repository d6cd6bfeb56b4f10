/*
 * Screen-size check, plus a helper that locks smaller screens to portrait.
 */
package com.selmerel.easylink.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public class EasyLinkUtils {


	public static boolean isScreenXLarge(Context context)
	{
		// Masking keeps only the size bits. The size constants rise from small to xlarge, so both
		// large and xlarge screens return true.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void setProtraitOrientationEnabled(Activity activity)
	{
		if (!isScreenXLarge(activity))
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

}
