/*
 * Same codes, "00" to "03", as the four preset scenes in EAProfileType.
 */
package com.velneria.vo.enums;

public class ProfileType {
	public static final String CUSTOM = "00";
	public static final String HOME = "01";
	public static final String AWAY = "02";
	public static final String WIFILIGHT = "03";
}
