/*
 * Handles JPush broadcasts. Every broadcast first registers, as builder 1, a notification builder
 * that uses the default sound, vibration and lights, and then dispatches on the intent action. A
 * received notification is parsed through PushManager, and a GAS op starts AlarmPlayService. A
 * custom message becomes a local notification whose tap opens PushMessageReciverActivity. An
 * opened notification starts that activity directly. The only state the handlers share is a Random
 * that supplies PendingIntent request codes and notification ids.
 */
package com.selmerel.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.selmerel.commons.PushManager;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.push.PushMessageReciverActivity;
import com.selmerel.easmartpower.service.AlarmPlayService;
import com.velneria.vo.enums.PushEnum;
import com.velneria.vo.json.right.JsonPushInfo;

import java.util.Random;

/**
 * 接收自定义消息的BroadcastReceiver接口；
 */
public class PushMessgaeReceiver extends BroadcastReceiver {

	private static final String TAG = "PushMessgaeReceiver";
	Random random = new Random();

	@Override
	public void onReceive(Context context, Intent intent) {
		// These are the JPush extras; they pass unchanged into the handlers and are copied into
		// the activity intents.
		Bundle bundle = intent.getExtras();
		Log.i("tag", "receive msg");
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				context);
		builder.notificationDefaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS; // 设置为铃声、震动、呼吸灯闪烁都要
		// Registration comes before the action check, so it runs for every broadcast, including
		// actions that no branch below handles.
		JPushInterface.setPushNotificationBuilder(1, builder);

		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			filterAlarm(context, bundle);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			processCustomMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Class<PushMessageReciverActivity> curClazz = PushMessageReciverActivity.class;
			if (curClazz != null) {
				Intent intent1 = new Intent(context, curClazz);
				intent1.putExtras(bundle);
				// A receiver's Context is not an Activity, and starting an activity from such a
				// context requires FLAG_ACTIVITY_NEW_TASK.
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent1);
			}
		}
	}

	private void filterAlarm(Context context, Bundle bundle) {
		try {
			// Any exception from parsing or from starting the service ends up in the empty catch,
			// so a malformed payload simply does nothing.
			JsonPushInfo jsonPushInfo = PushManager.getPushInfo(bundle);
			if (jsonPushInfo != null) {
				
				String op = jsonPushInfo.getOp();
				PushEnum pushEnum = PushEnum.fromValue(jsonPushInfo.getOp());
				Class<AlarmPlayService> curClazz = AlarmPlayService.class;
				// Only the GAS value triggers the alarm; every other value that fromValue returns
				// does nothing.
				if(PushEnum.GAS == pushEnum){
					Intent intent = new Intent(context, curClazz);
					Bundle data = new Bundle();
					data.putInt("alarm", 1);
					intent.putExtras(data);
					context.startService(intent);
				}
			}
		} catch (Exception e) {
		}
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		try {
			String title = bundle.getString(JPushInterface.EXTRA_TITLE);
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			Intent contentIntent = new Intent(context,
					PushMessageReciverActivity.class);
			// Copying the whole bundle gives the activity the same JPush extras that the receiver
			// got.
			contentIntent.putExtras(bundle);
			contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A random request code gives each message its own PendingIntent carrying its own
			// extras.
			PendingIntent contentPI = PendingIntent.getActivity(context, random.nextInt(),
					contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.appicon,
					message, when);
			// A new Notification starts with number 0, so this sets the count to 1.
			notification.number++;

			notification.setLatestEventInfo(context, title, message, contentPI);
			notification.sound = Uri.parse("android.resource://"
					+ context.getPackageName() + "/" + R.raw.remind);
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(ns);
			// A random id gives each message its own entry instead of replacing the previous one;
			// only two equal draws would overwrite.
			mNotificationManager.notify(random.nextInt(), notification);

		} catch (Exception e) {
			// On failure the trace is printed and no notification is shown for that message.
			e.printStackTrace();
		}

	}
}
