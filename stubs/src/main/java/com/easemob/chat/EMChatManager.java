// Stand-in for EMChatManager of the easemob chat SDK. No chat server: login always succeeds, and a run or a
// test hands incoming messages and receipts to deliverMessage / deliverAck, which keep them and send the
// ordered broadcasts ("from", "msgid" extras) the SDK would.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();
	private static final String NEW_MESSAGE_ACTION = "easemob.newmsg";
	private static final String ACK_MESSAGE_ACTION = "easemob.ackmsg";

	private final Map<String, EMConversation> mConversations = new HashMap<String, EMConversation>();

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** A message from user "from" arrives, with its string attributes (e.g. "userNike", "userName"). */
	public static void deliverMessage(Context context, String from, String msgId, Map<String, String> attributes) {
		EMMessage message = new EMMessage(msgId, attributes);
		message.from = from;
		INSTANCE.getConversation(from).addUnread(message);
		broadcast(context, NEW_MESSAGE_ACTION, from, msgId);
	}

	/** User "from" has read message msgId. */
	public static void deliverAck(Context context, String from, String msgId) {
		broadcast(context, ACK_MESSAGE_ACTION, from, msgId);
	}

	private static void broadcast(Context context, String action, String from, String msgId) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		intent.putExtra("from", from);
		intent.putExtra("msgid", msgId);
		context.sendOrderedBroadcast(intent, null);
	}

	/** Sending reaches the receiver's conversation at once. */
	public void sendMessage(EMMessage message, EMCallBack callBack) {
		getConversation(message.receipt).add(message);
		callBack.onSuccess();
	}

	public void login(String user, String password, EMCallBack callBack) {
		callBack.onSuccess();
	}

	// No server session to end, and nothing to catch up on: messages are delivered as they come.
	public void logout() {
	}

	public void activityResumed() {
	}

	public String getNewMessageBroadcastAction() {
		return NEW_MESSAGE_ACTION;
	}

	public String getAckMessageBroadcastAction() {
		return ACK_MESSAGE_ACTION;
	}

	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = mConversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation();
			mConversations.put(username, conversation);
		}
		return conversation;
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation conversation : mConversations.values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}
}
