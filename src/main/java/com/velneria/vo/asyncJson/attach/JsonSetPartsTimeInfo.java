/*
 * Request to set the away or arming time window for one device, named by its gateway MAC and
 * device MAC. It carries begin and end times, the setting time and an enable flag. All fields are
 * strings that the accessors store and return unchanged, and nothing here checks the format or
 * order of the times.
 */
package com.velneria.vo.asyncJson.attach;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * 不在家启用、布防时段设置JSON数据类
 */
public class JsonSetPartsTimeInfo extends AbstractJsonParamInfo  {
	
	private  String  deviceMac; //网关MAC
	private  String  appendixMac;  //设备MAC
	private  String  begin;        //时段开始时间
	private  String  end;        //时段结束时间
	private  String  mobileTime;        //设置时间
	private  String  enable;       //是否设置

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
	public String getBegin() {
		return begin;
	}
	public void setBegin(String begin) {
		this.begin = begin;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public String getMobileTime() {
		return mobileTime;
	}
	public void setMobileTime(String mobileTime) {
		this.mobileTime = mobileTime;
	}
	public String getEnable() {
		return enable;
	}
	public void setEnable(String enable) {
		this.enable = enable;
	}


}
