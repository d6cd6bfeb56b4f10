// Stand-in for EMChatConfig of the easemob chat SDK: the app key on the chat server.
package com.easemob.chat;

public class EMChatConfig {
	private static final EMChatConfig INSTANCE = new EMChatConfig();

	public String APPKEY = "stand-in#chat";

	public static EMChatConfig getInstance() {
		return INSTANCE;
	}
}
