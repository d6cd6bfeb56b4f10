// Stand-in for EMMessage of the easemob chat SDK: a chat message with its string attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
	public enum Type {
		TXT
	}

	public boolean isAcked;

	final String msgId;
	private final Map<String, String> mAttributes;
	String from;
	String receipt;
	private MessageBody mBody;

	EMMessage(String msgId, Map<String, String> attributes) {
		this.msgId = msgId;
		mAttributes = new HashMap<String, String>(attributes);
	}

	public String getStringAttribute(String key, String defaultValue) {
		String value = mAttributes.get(key);
		return value == null ? defaultValue : value;
	}

	/**
	 * This stub ignores the type argument, unlike the SDK, where the message keeps the type it was
	 * created with.
	 */
	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(UUID.randomUUID().toString(), new HashMap<String, String>());
	}

	public void addBody(MessageBody body) {
		mBody = body;
	}

	public MessageBody getBody() {
		return mBody;
	}

	public void setReceipt(String username) {
		receipt = username;
	}

	public void setAttribute(String key, String value) {
		mAttributes.put(key, value);
	}

	public String getFrom() {
		return from;
	}
}
