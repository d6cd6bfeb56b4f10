/*
 * Builds an add-timer request: device MAC, runcode, phoneEns, an all on/off value, current time,
 * task count and a list of timing items. Callers fill the scalar fields with setters and append
 * items through getTimingItemsMes, which creates the list on first use.
 */
package com.velneria.vo.json.alarm;

import com.velneria.vo.json.AbstractJsonInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 添加定时器
 */
public class JsonAddAlarmInfo extends AbstractJsonInfo {

	public static final transient int FLAG_ALL = -1;
	private static final long serialVersionUID = 1L;

	private String runcode;
	private String deviceMac;
	private String phoneEns;
	private String allOnOff;
	private Date currentTime;
	/**
	 * Set separately from the item list; nothing here keeps it equal to the list size.
	 */
	private String taskCount;

	private List<JsonAddAlarmCommonInfo> timingItemsMes;

	public String getPhoneEns() {
		return phoneEns;
	}

	public void setPhoneEns(String phoneEns) {
		this.phoneEns = phoneEns;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public Date getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(Date currentTime) {
		this.currentTime = currentTime;
	}

	public String getRuncode() {
		return runcode;
	}

	public void setRuncode(String runCode) {
		this.runcode = runCode;
	}

	public String getAllOnOff() {
		return allOnOff;
	}

	public void setAllOnOff(String allonOff) {
		this.allOnOff = allonOff;
	}

	public String getTaskCount() {
		return taskCount;
	}

	public void setTaskCount(String taskCount) {
		this.taskCount = taskCount;
	}

	/**
	 * Creates an empty ArrayList on first call, so callers can add items without a null check.
	 * After setTimingItemsMes(null), the next call makes a fresh empty list.
	 */
	public List<JsonAddAlarmCommonInfo> getTimingItemsMes() {
		if (timingItemsMes == null) {
			timingItemsMes = new ArrayList<JsonAddAlarmCommonInfo>();
		}
		return timingItemsMes;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up in this request.
	 */
	public void setTimingItemsMes(List<JsonAddAlarmCommonInfo> timingItemsMes) {
		this.timingItemsMes = timingItemsMes;
	}

}
