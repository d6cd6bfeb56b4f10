package com.velneria.vo.asyncJson.device;

import com.velneria.vo.asyncJson.job.JsonAlarmAddTaskInfo;

/**
 * A timer of a device as the server returns it; the flags are "01" for on and "02" for off.
 */
public class JsonDeviceTaskInfo extends JsonAlarmAddTaskInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Only "01" means enabled (on); any other value, null included, is disabled.
	 */
	public boolean isEnable(String flag) {
		// Putting the constant first keeps a null flag from throwing.
		return "01".equals(flag);
	}
}
