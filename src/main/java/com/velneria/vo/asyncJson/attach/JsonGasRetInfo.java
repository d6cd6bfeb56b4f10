/*
 * Reply data for a gas sensor. It holds the push switch, the current gas reading, the alert
 * threshold, a change log, the detection and push time windows, and the sensor and gateway MACs.
 * All values are strings, and every accessor is a plain store or return. The reading and the
 * threshold must therefore be parsed before they can be compared.
 */
package com.velneria.vo.asyncJson.attach;

import com.velneria.vo.json.AbstractJsonRetInfo;

/**
 * JSON接口返回数据类
 */
public class JsonGasRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;
	private String   pushEnable;//推送使能
	private String   gasValue;//气体数值
	/**
	 * Held as text like gasValue; this class neither compares the two nor checks that either is a
	 * number.
	 */
	private String   alertValue;//告警阈值
	private String   log;//燃气数值变化日志
	private String   chkBegin;//检测时段开始
	private String   chkEnd;//检测时段结束
	private String   pushBegin;//推送时段开始
	private String   pushEnd;//推送时段结束
	/*所属网关MAC*/
	private  String  deviceMac;
	/*自身MAC      */
	private  String  appendixMac;
	
	public String getPushEnable() {
		return pushEnable;
	}
	public void setPushEnable(String pushEnable) {
		this.pushEnable = pushEnable;
	}
	public String getGasValue() {
		return gasValue;
	}
	public void setGasValue(String gasValue) {
		this.gasValue = gasValue;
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
	public String getPushBegin() {
		return pushBegin;
	}
	public void setPushBegin(String pushBegin) {
		this.pushBegin = pushBegin;
	}
	public String getPushEnd() {
		return pushEnd;
	}
	public void setPushEnd(String pushEnd) {
		this.pushEnd = pushEnd;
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
	/**
	 * These accessors follow the MAC ones rather than the field order, which changes nothing about
	 * how they behave.
	 */
	public String getAlertValue() {
		return alertValue;
	}
	public void setAlertValue(String alertValue) {
		this.alertValue = alertValue;
	}
	public String getLog() {
		return log;
	}
	public void setLog(String log) {
		this.log = log;
	}
	
}
