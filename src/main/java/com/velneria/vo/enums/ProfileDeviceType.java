/*
 * Single-digit string codes that tell device, attachment and controller entries apart, numbered 0
 * to 2.
 */
package com.velneria.vo.enums;

public class ProfileDeviceType {
	public static final String CONTROLLER = "2";
	public static final String DEVICE = "0";
	public static final String ATTACH = "1";
}
