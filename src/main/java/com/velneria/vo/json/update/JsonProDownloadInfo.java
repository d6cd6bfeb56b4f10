/*
 * Request body for downloading the program in pieces. The client sets ostype and one byte range,
 * begin to end, for a single segment, and sends one such object for each segment it fetches.
 */
package com.velneria.vo.json.update;

import com.velneria.vo.json.BaseJsonInfo;

/**
 * 分段下载程序的请求：系统类型与本段的起止字节
 */
public class JsonProDownloadInfo extends BaseJsonInfo {

	private static final long serialVersionUID = 1L;

	/** "02" Android */
	private String ostype;

	/**
	 * The segment bounds are longs, so offsets past the int range still fit. They are 0 until set.
	 */
	private long begin;

	private long end;

	public String getOstype() {
		return ostype;
	}

	public void setOstype(String ostype) {
		this.ostype = ostype;
	}

	public long getBegin() {
		return begin;
	}

	public void setBegin(long begin) {
		this.begin = begin;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
	}
}
