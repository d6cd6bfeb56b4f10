/*
 * Holds the request fields for adding an alarm to one lamp: the device MAC, a mobileTime Date and
 * one nested JsonLampAlarmAddTaskInfo with the alarm's times, enables, week and colour. The Date
 * and the nested task are both kept by reference, so later changes to those objects show through
 * this bean.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonParamInfo;

import java.util.Date;

public class JsonLampAlarmAddInfo extends AbstractJsonParamInfo {
	private static final long serialVersionUID = 1L;
	private String deviceMac;
	private Date mobileTime;
	private JsonLampAlarmAddTaskInfo alarmInfo;
	public String getDeviceMac() {
		return deviceMac;
	}
	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}
	public Date getMobileTime() {
		return mobileTime;
	}
	public void setMobileTime(Date mobileTime) {
		this.mobileTime = mobileTime;
	}
	public JsonLampAlarmAddTaskInfo getAlarmInfo() {
		return alarmInfo;
	}
	public void setAlarmInfo(JsonLampAlarmAddTaskInfo alarmInfo) {
		this.alarmInfo = alarmInfo;
	}
}
