/*
 * Request parameters for a device log query: a device MAC, a page size and a time flag, all kept
 * as strings next to the fields from AbstractJsonParamInfo. Nothing here checks that pageSize is
 * numeric.
 */
package com.velneria.vo.asyncJson.logs;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * 全局日志信息传递vo
 */
public class JsonDeviceLogInfo extends AbstractJsonParamInfo{

	private static final long serialVersionUID = 1L;
	
	private String deviceMac;
	private String pageSize;
	private String timeFlag;
	
	public String getDeviceMac() {
		return deviceMac;
	}
	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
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
