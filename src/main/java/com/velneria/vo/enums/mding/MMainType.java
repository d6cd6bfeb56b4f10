/*
 * Two int codes that separate a local app entry (0) from a device (1).
 */
package com.velneria.vo.enums.mding;

public class MMainType {

	public static final int LOCALAPP = 0;
	public static final int DEVICE = 1;
}
