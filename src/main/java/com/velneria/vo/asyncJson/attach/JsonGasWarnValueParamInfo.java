/*
 * Request to set a gas sensor's alert threshold, naming the sensor by its own MAC and its
 * gateway's MAC; the threshold is a string that the setters store unchanged.
 */
package com.velneria.vo.asyncJson.attach;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * 燃气告警阈值设置JSON参数数据类
 */
public class JsonGasWarnValueParamInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	/*所属网关MAC*/
	private  String  deviceMac;
	/*自身MAC      */
	private  String  appendixMac;
	/*阈值*/
	private  String alertValue;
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
	public String getAlertValue() {
		return alertValue;
	}
	public void setAlertValue(String alertValue) {
		this.alertValue = alertValue;
	}
}
