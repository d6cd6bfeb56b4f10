/*
 * Request parameters for adding a delay task to a device: the device physical code, a mobile-side
 * Date timestamp and the delay settings in a JsonDelayRefreshTaskInfo.
 */
package com.velneria.vo.asyncJson.job;

import com.velneria.vo.json.AbstractJsonParamInfo;

import java.util.Date;

/**
 * 设备延时新增接口 Json 入参信息类。
 * 
 */
public class JsonDelayAddInfo extends AbstractJsonParamInfo {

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
	 * 延时任务信息。
	 */
	private JsonDelayRefreshTaskInfo delayInfo;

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
	 * Returns the nested delay object as stored, or null when none was set.
	 */
	public JsonDelayRefreshTaskInfo getDelayInfo() {
		return delayInfo;
	}

	public void setDelayInfo(JsonDelayRefreshTaskInfo delayInfo) {
		this.delayInfo = delayInfo;
	}

}
