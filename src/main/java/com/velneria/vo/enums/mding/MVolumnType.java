/*
 * Two int codes for a volume step direction: MINUS is 0 and PLUS is 1.
 */
package com.velneria.vo.enums.mding;

public class MVolumnType {

	public static final int MINUS = 0;
	public static final int PLUS = 1;
}
