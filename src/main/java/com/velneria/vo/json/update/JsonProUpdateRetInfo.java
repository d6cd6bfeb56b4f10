/*
 * Reply to an update check. It adds the latest version string, the release notes held in context
 * and the file size to the common reply fields of AbstractJsonRetInfo.
 */
package com.velneria.vo.json.update;

import com.velneria.vo.json.AbstractJsonRetInfo;

/**
 * 检查程序更新的应答：最新版本、更新说明与文件大小
 */
public class JsonProUpdateRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;

	private String version;

	/** 更新说明 */
	private String context;

	/**
	 * The size is a long so values beyond the int range fit. It is 0 until setFilesize is called.
	 */
	private long filesize;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public long getFilesize() {
		return filesize;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}
}
