package com.velneria.vo.asyncJson.job;

import com.velneria.vo.asyncJson.device.JsonDeviceTaskInfo;

/**
 * One timer of the timer list reply of a device.
 */
public class JsonAlarmRefreshTaskInfo extends JsonDeviceTaskInfo {

	/**
	 * Adds no fields; the isEnable check comes from JsonDeviceTaskInfo.
	 */
	private static final long serialVersionUID = 1L;
}
