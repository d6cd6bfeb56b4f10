/*
 * Callback with two onComplete overloads: one reports a success flag, the other an availability
 * flag and a string.
 */
package com.selmerel.listeners;

public interface OnLocalControlComplete {
	public void onComplete(boolean isSucc);
	
	//表示本地控制不可用(false)或者可用(true)
	public void onComplete(boolean isAvailable, String same);
}
