/*
 * Int codes for press gestures: one to six short presses map to 1 through 6, and a long press maps
 * to 100.
 */
package com.velneria.vo.enums.mding;

public class MGestureType {

	public static final int SHORTPRESS_ONE = 1;
	public static final int SHORTPRESS_TWO = 2;
	public static final int SHORTPRESS_THREE = 3;
	public static final int SHORTPRESS_FOUR = 4;
	public static final int SHORTPRESS_FIVE = 5;
	public static final int SHORTPRESS_SIX = 6;
	public static final int LONGPRESS = 100;
}
