// Stand-in for BasicPushNotificationBuilder of the JPush SDK: how JPush's own notifications would look.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
	public int notificationDefaults;

	public BasicPushNotificationBuilder(Context context) {
	}
}
