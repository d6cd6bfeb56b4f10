/*
 * Collects shared constants: int codes grouped by their high hex digit and String keys; there is
 * no behaviour.
 */
package com.selmerel.commons;

public class ActivityCodeUtil {
	
	
	/**
	 * Every int code here is distinct and the groups do not overlap, so one value can be matched
	 * against all of them in a single switch.
	 */
	public static final int REQ_DeviceList = 0x1000;
	public static final int REQ_DeviceMain = 0x1001;
	public static final int REQ_MoreMain = 0x1010;
	public static final int REQ_LOGIN = 0x1020;
	public static final int REQ_MDING_LIST = 0x1040;
	public static final int REQ_ATTACHEDIT = 0x1030;
	
	public static final int STUDYCOMPLETE = 0x3001;
	public static final int STUDYSTART = 0x3002;
	public static final int VIBRATOR = 0x3003;
	public static final int RELOAD = 0x3004;
	
	public static final int LAMP_CHANGE_BG = 0x4001;
	public static final int LAMP_CHANGE_PAGE = 0x4002;
	public static final int LAMP_ADD_COLOR = 0x4003;
	public static final int LAMP_DELETE_COLOR = 0x4004;
	
	/**
	 * TOP_BOTTOM is 0x2012 and BOTTOM_TOP is 0x2011, out of declaration order, so use the
	 * constants rather than any assumed numeric sequence.
	 */
	public static final int ANIM_LEFT_RIGHT = 0x2001;
	public static final int ANIM_RIGHT_LEFT = 0x2002;
	public static final int ANIM_TOP_BOTTOM = 0x2012;
	public static final int ANIM_BOTTOM_TOP = 0x2011;
	
	
	/**
	 * The String keys are all distinct, so they can share one key-value store without clashing.
	 */
	public static final String FRAGMENT_KEY = "controller_key";
	public static final String FRAGMENT_KEY_POSITION = "controller_keyposition";
	
	
	public static final String LAMP_KEY = "lamp_key";
	public static final String LAMP_PAGE = "lamp_page";
	public static final String LAMP_COLOR_KEY = "lamp_color";
	public static final String LAMP_COLOR_POSITION = "color_position";
	public static final String LAMP_LIGHT_KEY = "lamp_light";
	
	
}
