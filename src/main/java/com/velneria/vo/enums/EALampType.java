/*
 * String flags for how many keys a bound device has, from one to three.
 */
package com.velneria.vo.enums;

/**
 * 设备绑定时的灯挡标记
 *
 */
public class EALampType {

	// 1：1键；2：2键；3：3键
	public static final String TYPE_SINGLE_LAMP = "1";
	public static final String TYPE_DOUBLE_LAMP = "2";
	public static final String TYPE_THREE_LAMP = "3";

}
