// Stand-in for EMConversation of the easemob chat SDK: the messages exchanged with one user.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMConversation {
	private final Map<String, EMMessage> mMessages = new LinkedHashMap<String, EMMessage>();
	private int mUnread;

	synchronized void add(EMMessage message) {
		mMessages.put(message.msgId, message);
	}

	public synchronized EMMessage getMessage(String msgId) {
		return mMessages.get(msgId);
	}

	synchronized void addUnread(EMMessage message) {
		add(message);
		mUnread++;
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(mMessages.values());
	}

	public synchronized int getUnreadMsgCount() {
		return mUnread;
	}

	public synchronized void resetUnreadMsgCount() {
		mUnread = 0;
	}
}
