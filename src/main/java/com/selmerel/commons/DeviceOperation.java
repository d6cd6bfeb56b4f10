/*
 * Holds the string codes used with devices: command kinds, smart lock actions, client OS types and
 * light switch states.
 */
package com.selmerel.commons;

public class DeviceOperation {
	/**
	 * 灯，门锁开关
	 */
	public static final String CMD_INI = "1";// 初始化，控制指令
	public static final String CMD_CONFIG = "2";
	public static final String CMD_OPERATE = "3";
	public static final String CMD_REPORT = "4";// 状态上报指令

	// 智能门锁
	public static final String LK_LOCK = "1";// 关锁
	public static final String LK_UNLOCK = "2";// 开锁

	// OSType 1Android2ios
	public static final String OSType_ANDROID = "1";// 手机安卓类型,动态密码
	public static final String OSType_IOS = "2";// 手机ios,动态密码
	public static final String OSType_SERVER = "3";// 服务器,动态密码
	public static final String OSType_SOCKET = "4";// socket,静态密码

	/**
	 * 开关灯状态
	 */
	public static final String O_C_ON = "1";
	public static final String O_C_OFF = "2";
	public static final String O_C_EVENT_ON = "3";
	public static final String O_C_EVENT_OFF = "4";
	

}
