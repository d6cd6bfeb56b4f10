package com.velneria.vo.asyncJson.attach.controller;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request for the picture of a remote (flag); an empty file name asks for the photo itself.
 */
public class JsonConImageInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String flag;
	/**
	 * Leave this empty to ask for the photo itself rather than a named file.
	 */
	private String fileName;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
