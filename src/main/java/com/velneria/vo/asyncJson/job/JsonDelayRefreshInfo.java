/*
 * Request parameters for refreshing a device's delay task, holding the device physical code and a
 * mobile-side timestamp as a Date.
 */
package com.velneria.vo.asyncJson.job;

import com.velneria.vo.json.AbstractJsonParamInfo;

import java.util.Date;

/**
 * 设备延时刷新接口 Json 入参信息类。
 * 
 */
public class JsonDelayRefreshInfo extends AbstractJsonParamInfo {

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

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	/**
	 * Returns null when no timestamp was set, since the field has no default.
	 */
	public Date getMobileTime() {
		return mobileTime;
	}

	public void setMobileTime(Date mobileTime) {
		this.mobileTime = mobileTime;
	}

}
