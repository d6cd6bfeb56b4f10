/*
 * Request parameters for refreshing a device's timers, holding the device physical code and a
 * mobile-side timestamp.
 */
package com.velneria.vo.asyncJson.job;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * 设备定时刷新接口 Json 入参信息类。
 * 
 */
public class JsonAlarmRefreshInfo extends AbstractJsonParamInfo {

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
	private String mobileTime;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	/**
	 * Unlike in the add, modify and delay requests, the timestamp here is a String rather than a
	 * Date.
	 */
	public String getMobileTime() {
		return mobileTime;
	}

	public void setMobileTime(String mobileTime) {
		this.mobileTime = mobileTime;
	}

}
