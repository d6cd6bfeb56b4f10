package com.velneria.vo.asyncJson.socket;

import com.velneria.vo.asyncJson.device.JsonDeviceTaskInfo;

/**
 * One timer of a socket jack.
 */
public class JsonJackAlarmRefreshTaskInfo extends JsonDeviceTaskInfo {

	/**
	 * It has the same fields as JsonDeviceTaskInfo, as a separate type so jack timer lists stay
	 * typed.
	 */
	private static final long serialVersionUID = 1L;
}
