/*
 * Integer codes for open, close, both or none, numbered so that both is 1 and none is 4.
 */
package com.velneria.vo.enums;

public class ProfileControllerStudyType {
	public static final int CLOSE = 3;
	public static final int OPEN_AND_CLOSE = 1;
	public static final int OPEN = 2;
	public static final int NONE = 4;
}
