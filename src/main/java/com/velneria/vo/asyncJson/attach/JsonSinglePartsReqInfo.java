/*
 * Request to pause or resume message pushes for one device. It carries the enable flag, the
 * gateway MAC, the device's own MAC and mobileTime. All fields are strings held through plain
 * accessors that perform no checks.
 */
package com.velneria.vo.asyncJson.attach;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * 消息推送暂停/开启JSON数据类
 */
public class JsonSinglePartsReqInfo extends AbstractJsonParamInfo  {
	
	private  String  enable; //推送使能
	private  String  deviceMac;
	private  String  appendixMac;
	private  String  mobileTime;
	

	

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getAppendixMac() {
		return appendixMac;
	}

	public void setAppendixMac(String appendixMac) {
		this.appendixMac = appendixMac;
	}

	public String getMobileTime() {
		return mobileTime;
	}

	public void setMobileTime(String mobileTime) {
		this.mobileTime = mobileTime;
	}

}
