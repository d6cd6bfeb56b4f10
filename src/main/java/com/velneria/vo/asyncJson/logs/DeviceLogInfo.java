package com.velneria.vo.asyncJson.logs;

/**
 * A device log entry as listed on the log screen.
 */
public class DeviceLogInfo extends JsonDeviceLogInfoV {

	/**
	 * Adds no fields to JsonDeviceLogInfoV.
	 */
	private static final long serialVersionUID = 1L;
}
