/*
 * Callback with a single success hook and a single failure hook for an operation.
 */
package com.selmerel.listeners;

public interface OnActivityCallBack {

	/**
	 * 操作成功
	 */
	public void onSucc();
	
	/**
	 * 操作失败
	 */
	public void onFail();
	
}
