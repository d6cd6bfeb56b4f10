// Stand-in for EMChatManager of the easemob chat SDK. No chat server: login always succeeds; a message sent
// goes to the receiver's inbox on the stand-in server (inbox()); a run or a test hands incoming messages and
// receipts to deliverMessage / deliverAck, which keep them and send the ordered broadcasts ("from", "msgid"
// extras) the SDK would.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();
	private static final String NEW_MESSAGE_ACTION = "easemob.newmsg";
	private static final String ACK_MESSAGE_ACTION = "easemob.ackmsg";

	private final Map<String, EMConversation> mConversations = new HashMap<String, EMConversation>();
	/** The stand-in chat server: the messages sent to each user, oldest first. */
	private final Map<String, List<EMMessage>> mInboxes = new HashMap<String, List<EMMessage>>();
	private String mUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** A text message from user "from" arrives, with its string attributes (e.g. "userNike", "userName"). */
	public static void deliverMessage(Context context, String from, String msgId, String text, Map<String, String> attributes) {
		EMMessage message = new EMMessage(msgId, attributes);
		message.from = from;
		message.addBody(new TextMessageBody(text));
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

	/** Sending reaches the conversation and the receiver's inbox at once. */
	public void sendMessage(EMMessage message, EMCallBack callBack) {
		message.from = mUser;
		getConversation(message.receipt).add(message);
		inbox(message.receipt).add(message);
		callBack.onSuccess();
	}

	/** The messages sent to user so far. */
	public synchronized List<EMMessage> inbox(String user) {
		if (!mInboxes.containsKey(user)) {
			mInboxes.put(user, new ArrayList<EMMessage>());
		}
		return mInboxes.get(user);
	}

	/**
	 * The password is ignored here. The SDK checks it with the chat server and reports a failure
	 * through onError.
	 */
	public void login(String user, String password, EMCallBack callBack) {
		mUser = user;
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
