// Stand-in for EMMessage of the easemob chat SDK: a chat message with its string attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
	public boolean isAcked;

	final String msgId;
	private final Map<String, String> mAttributes;

	EMMessage(String msgId, Map<String, String> attributes) {
		this.msgId = msgId;
		mAttributes = new HashMap<String, String>(attributes);
	}

	public String getStringAttribute(String key, String defaultValue) {
		String value = mAttributes.get(key);
		return value == null ? defaultValue : value;
	}
}
