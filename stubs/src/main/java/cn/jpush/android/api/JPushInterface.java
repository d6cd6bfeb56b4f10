// Stand-in for JPushInterface of the JPush SDK. No push service: a run or a test hands a push to deliver(),
// which broadcasts it to the app as JPush would (action and extras as below).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

	/** Delivers a push: broadcasts the action (one of the ACTION_ constants) with the extras to this app. */
	public static void deliver(Context context, String action, Bundle extras) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		intent.putExtras(extras);
		context.sendBroadcast(intent);
	}

	/** the device's id */
	public static String getUdid(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** This stand-in shows no notifications of its own, so the builder is not used. */
	public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
	}
}
