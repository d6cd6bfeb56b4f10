/*
 * Request parameters for modifying a device timer, with the same three fields as the add request:
 * device physical code, mobile-side Date timestamp and a JsonAlarmAddTaskInfo holding the alarm
 * settings.
 */
package com.velneria.vo.asyncJson.job;

import com.velneria.vo.json.AbstractJsonParamInfo;

import java.util.Date;

/**
 * 设备定时修改接口 Json 入参信息类。
 * 
 */
public class JsonAlarmModifyInfo extends AbstractJsonParamInfo {

	/**
	 * 由保存器自动生成。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 设备物理码。
	 */
	private String deviceMac;

	/**
	 * 移动端时间戳。
	 */
	private Date mobileTime;

	/**
	 * 定时闹钟信息。
	 */
	private JsonAlarmAddTaskInfo alarmInfo;

	public Date getMobileTime() {
		return mobileTime;
	}

	public void setMobileTime(Date mobileTime) {
		this.mobileTime = mobileTime;
	}

	/**
	 * This reuses the add request's alarm type, so adding and modifying a timer share one settings
	 * shape.
	 */
	public JsonAlarmAddTaskInfo getAlarmInfo() {
		return alarmInfo;
	}

	public void setAlarmInfo(JsonAlarmAddTaskInfo alarmInfo) {
		this.alarmInfo = alarmInfo;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

}
