/*
 * Request parameters for adding a timer to a device: the device physical code, a mobile-side
 * timestamp as a Date, and the alarm settings held in a JsonAlarmAddTaskInfo.
 */
package com.velneria.vo.asyncJson.job;

import com.velneria.vo.json.AbstractJsonParamInfo;

import java.util.Date;

/**
 * 设备定时新增接口 Json 入参信息类。
 * 
 */
public class JsonAlarmAddInfo extends AbstractJsonParamInfo {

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

	/**
	 * Returns the nested alarm object as stored, or null when the request carried none.
	 */
	public JsonAlarmAddTaskInfo getAlarmInfo() {
		return alarmInfo;
	}

	public void setAlarmInfo(JsonAlarmAddTaskInfo alarmInfo) {
		this.alarmInfo = alarmInfo;
	}

}
