/*
 * Request parameters for a log query that carries an appendixMac alongside the device MAC, page
 * size and time flag. All four fields are strings with plain accessors and no validation beyond
 * what AbstractJsonParamInfo supplies.
 */
package com.velneria.vo.asyncJson.logs;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * 局部日志信息传递vo
 */
public class JsonPartLogInfo extends AbstractJsonParamInfo {
	private static final long serialVersionUID = 1L;
	
	private String deviceMac;
	private String appendixMac;
	private String pageSize;
	private String timeFlag;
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
	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public String getTimeFlag() {
		return timeFlag;
	}
	public void setTimeFlag(String timeFlag) {
		this.timeFlag = timeFlag;
	}
	
	
}
