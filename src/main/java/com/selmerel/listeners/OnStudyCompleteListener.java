/*
 * Callback with separate success, failure and completion hooks for a study operation.
 */
package com.selmerel.listeners;

public interface OnStudyCompleteListener {
	
	public void onSucc();
	public void onFail();
	public void onComplete();
}
