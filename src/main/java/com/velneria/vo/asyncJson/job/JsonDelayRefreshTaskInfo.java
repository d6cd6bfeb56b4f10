package com.velneria.vo.asyncJson.job;

import com.velneria.vo.asyncJson.device.JsonDeviceTaskInfo;

/**
 * The delay task of a device.
 */
public class JsonDelayRefreshTaskInfo extends JsonDeviceTaskInfo {

	/**
	 * Adds no fields; the isEnable check comes from JsonDeviceTaskInfo.
	 */
	private static final long serialVersionUID = 1L;
}
