/*
 * Callback fired once EAClient has finished fetching the device command set.
 */
package com.selmerel.listeners;

/**
 * EAClient获取设备命令集完成的回调接口
 */
public interface EARoleCallback {
	void onEARoleFinishedListener();
}
