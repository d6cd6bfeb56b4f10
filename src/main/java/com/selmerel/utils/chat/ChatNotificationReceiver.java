/*
 * Posts one running notification for chat messages. Each broadcast looks up the message by id,
 * adds the sender to a shared set and increments a shared counter, then reposts that one
 * notification with the totals and a tap action that opens the chat. The totals build up until
 * cleanChatNotification resets them, and abortBroadcast stops lower-priority receivers from
 * getting the broadcast.
 */
package com.selmerel.utils.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.chat.ChatActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.HashSet;

/**
 * 环信即时通讯消息通知广播接收器
 *
 */
public class ChatNotificationReceiver extends BroadcastReceiver {
	public static HashSet<String> fromUsers = new HashSet<String>();
	public static int msgNum = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		//从广播接收body
		String username = intent.getStringExtra("from");
		String msgid = intent.getStringExtra("msgid");
		EMMessage message = EMChatManager.getInstance().getMessage(msgid);
		fromUsers.add(username);
		msgNum++;
		String userNike = message.getStringAttribute("userNike","");
		String userName = message.getStringAttribute("userName","");
		Intent intentChat = new Intent(context, ChatActivity.class);
		intentChat.putExtra("userName",userName);
		intentChat.putExtra("userNike",userNike);

		// The request code comes from getInt, so each sender gets its own PendingIntent, and
		// FLAG_UPDATE_CURRENT refreshes its extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, getInt(userName),
				intentChat, PendingIntent.FLAG_UPDATE_CURRENT);

		String contentText = fromUsers.size() + "个好友发来" + msgNum + "条消息";
		String tickerText = userNike+ "发来一条消息";
		Notification notification = new Notification(R.drawable.appicon,
				tickerText, System.currentTimeMillis());
		notification.setLatestEventInfo(context,
				context.getString(com.tutk.IOTC.R.string.app_name), contentText, pendingIntent);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A fixed id makes every message replace the same single notification.
		notificationManager.notify(341, notification);

		abortBroadcast();
	}

	/**
	 * Joins the decimal char codes of the name and keeps the last eight digits, so the result fits
	 * an int; for example "ab" gives "9798", which parses to 9798, and an empty name gives 0.
	 */
	private int getInt(String account) {
		String ac = "";
		for (int i = 0; i < account.length(); i++) {
			ac += (int) account.charAt(i);
		}

		if (ac.length() > 8) {
			ac = ac.substring(ac.length() - 8);
		}

		return ac.length() == 0 ? 0 : Integer.parseInt(ac);
	}

	public static void cleanChatNotification() {
		fromUsers.clear();
		msgNum = 0;
	}
}
