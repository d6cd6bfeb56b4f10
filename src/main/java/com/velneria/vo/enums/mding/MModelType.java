/*
 * Int codes 0 to 3 for ringer modes, running from silent through vibrate and normal to normal
 * ring.
 */
package com.velneria.vo.enums.mding;

public class MModelType {

	public static final int RINGER_MODE_SILENT = 0;
	public static final int RINGER_MODE_VIBRATE = 1;
	public static final int RINGER_MODE_NORMAL = 2;
	public static final int RINGER_MODE_NORMAL_RING = 3;
}
