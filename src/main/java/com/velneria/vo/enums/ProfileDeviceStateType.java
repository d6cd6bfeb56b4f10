/*
 * Two-digit string codes for open and closed device state, held as constants.
 */
package com.velneria.vo.enums;

public class ProfileDeviceStateType {
	// 设备为打开状态
	public static final String OPEN = "01";
	// 设备为关闭状态
	public static final String CLOSE = "02";
}
