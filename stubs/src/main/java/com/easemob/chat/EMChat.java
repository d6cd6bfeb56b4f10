// Stand-in for EMChat of the easemob chat SDK: told when the app is ready for chat events (the stand-in
// delivers them whenever they are handed in, so there is nothing to hold back).
package com.easemob.chat;

public class EMChat {
	private static final EMChat INSTANCE = new EMChat();

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public void setAppInited() {
	}
}
