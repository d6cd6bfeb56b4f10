// Stand-in for TextMessageBody of the easemob chat SDK: a text message's content.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
	private final String mMessage;

	public TextMessageBody(String message) {
		mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}
}
