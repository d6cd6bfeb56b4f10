package com.velneria.vo.asyncJson.logs;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request for one page of the user's own log ("myLog"), older than timeFlag.
 */
public class JsonPersonalLogInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String pageSize;
	/**
	 * Paging moves by time, not by page number: up to pageSize entries older than this are
	 * returned.
	 */
	private String timeFlag;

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
