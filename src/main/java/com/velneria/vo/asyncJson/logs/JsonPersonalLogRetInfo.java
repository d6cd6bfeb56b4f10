/*
 * Response holding a list of personal log entries on top of the inherited return fields; getLogs
 * returns the list as stored, possibly null.
 */
package com.velneria.vo.asyncJson.logs;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

/**
 * 个人日志返回信息vo
 */
public class JsonPersonalLogRetInfo extends AbstractJsonRetInfo{
	
	private static final long serialVersionUID = 1L;
	private List<JsonPersonalLogInfoVo> logs;
	
	public List<JsonPersonalLogInfoVo> getLogs() {
		return logs;
	}
	public void setLogs(List<JsonPersonalLogInfoVo> logs) {
		this.logs = logs;
	}
	
}
