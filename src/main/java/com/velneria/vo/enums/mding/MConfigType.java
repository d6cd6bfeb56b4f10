/*
 * Int codes for configuration item kinds and device kinds. Several share a value: DEFAULT_TYPE and
 * FASTCALL_TYPE are both 0, and FASTMESSAGE_TYPE and DEVICE_TYPE are both 1. A raw int therefore
 * means something only within the group the caller reads.
 */
package com.velneria.vo.enums.mding;

public class MConfigType {

	public static final int DEFAULT_TYPE = 0;
	public static final int FASTCALL_TYPE = 0;
	public static final int FASTMESSAGE_TYPE = 1;
	public static final int DEVICE_TYPE = 1;
	public static final int FUNCTION_TYPE = 2;

	public static final int LOCALAPP_TYPE = 3;
	public static final int SETTING_TYPE = 4;

	/**
	 * Device codes are a separate group: TYPE_LAMP equals FUNCTION_TYPE at 2, so the two sets must
	 * not be mixed.
	 */
	public static final int TYPE_LAMP = 2;
	public static final int TYPE_SOCKET = 11;
	public static final int TYPE_CAMERA = 13;
	public static final int TYPE_MANGO = 16;
}
