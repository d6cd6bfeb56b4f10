/*
 * Response for the appendixMac-scoped log query, adding a list of entries named appendix to the
 * inherited return fields; the getter may return null.
 */
package com.velneria.vo.asyncJson.logs;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

/**
 * 局部日志返回的信息vo
 */
public class JsonPartLogRetInfo extends AbstractJsonRetInfo{
	
	private static final long serialVersionUID = 1L;
	private List<JsonPartLogInfoVo> appendix;

	public List<JsonPartLogInfoVo> getAppendix() {
		return appendix;
	}
	public void setAppendix(List<JsonPartLogInfoVo> appendix) {
		this.appendix = appendix;
	}
	
}
