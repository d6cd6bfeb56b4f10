/*
 * Reply data for a body infrared sensor: the push switch, the status-change log, the detection and
 * push time windows, and the MACs of the sensor and its gateway. Every value is a string that the
 * accessors only store and return, so any parsing of times or flags is left to the caller.
 */
package com.velneria.vo.asyncJson.attach;

import com.velneria.vo.json.AbstractJsonRetInfo;

public class JsonBodyinfraredRetInfo extends AbstractJsonRetInfo {
  

	private String   pushEnable;//推送使能
	private String   log ;//传感器状态变化日志
	/**
	 * Begin and end are separate strings, and nothing here checks that chkBegin comes before
	 * chkEnd.
	 */
	private String   chkBegin;//检测时段开始
	private String   chkEnd;//检测时段结束
	private String   pushBegin ;//推送时段开始
	private String   pushEnd ;//推送时段结束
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
	public String getLog() {
		return log;
	}
	public void setLog(String log) {
		this.log = log;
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
	
	
	
}
