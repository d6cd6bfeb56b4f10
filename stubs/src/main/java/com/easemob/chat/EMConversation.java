// Stand-in for EMConversation of the easemob chat SDK: the messages exchanged with one user.
package com.easemob.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMConversation {
	private final Map<String, EMMessage> mMessages = new LinkedHashMap<String, EMMessage>();

	synchronized void add(EMMessage message) {
		mMessages.put(message.msgId, message);
	}

	public synchronized EMMessage getMessage(String msgId) {
		return mMessages.get(msgId);
	}
}
