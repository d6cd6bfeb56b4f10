/*
 * Extends the push settings of AttachDetailInfo with the data of a gas, methane or smoke
 * accessory: its device MAC, an appendix MAC, the current reading, the alert threshold, a check
 * period and a log. Every value is a string held as set, so any parsing or comparison of readings
 * is left to callers.
 */
package com.velneria.vo.attach;

/**
 * 燃气/甲烷/烟雾配件的详细信息：读数、报警值、检测时段、推送开关与日志
 */
public class AttachGasInfo extends AttachDetailInfo {

	private static final long serialVersionUID = 1L;

	private String deviceMac;

	/** 附属设备的MAC */
	private String appendixMac;

	private String gasValue;

	private String alertValue;

	private String chkBegin;

	private String chkEnd;

	private String log;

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

	public String getGasValue() {
		return gasValue;
	}

	public void setGasValue(String gasValue) {
		this.gasValue = gasValue;
	}

	public String getAlertValue() {
		return alertValue;
	}

	public void setAlertValue(String alertValue) {
		this.alertValue = alertValue;
	}

	public String getChkBegin() {
		return chkBegin;
	}

	public void setChkBegin(String chkBegin) {
		this.chkBegin = chkBegin;
	}

	public String getChkEnd() {
		return chkEnd;
	}

	public void setChkEnd(String chkEnd) {
		this.chkEnd = chkEnd;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}
}
