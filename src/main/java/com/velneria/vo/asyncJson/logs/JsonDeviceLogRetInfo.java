/*
 * Response to the device log query, adding a list of log entries named appendix to the inherited
 * return fields; getAppendix may return null.
 */
package com.velneria.vo.asyncJson.logs;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

/**
 * 全局日志返回信息vo
 */
public class JsonDeviceLogRetInfo extends AbstractJsonRetInfo{
	
	private static final long serialVersionUID = 1L;
	private List<JsonDeviceLogInfoV> appendix;

	public List<JsonDeviceLogInfoV> getAppendix() {
		return appendix;
	}
	public void setAppendix(List<JsonDeviceLogInfoV> appendix) {
		this.appendix = appendix;
	}
	
}
