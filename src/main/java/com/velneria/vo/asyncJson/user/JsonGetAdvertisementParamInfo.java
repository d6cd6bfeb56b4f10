/*
 * Asks for the start-up advertisement, sending fileName, size and appType as strings, each null
 * until set. size is text, so any unit is whatever the sender writes.
 */
package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request for the start-up advertisement ("getAD").
 */
public class JsonGetAdvertisementParamInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private String size;
	private String appType;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}
}
