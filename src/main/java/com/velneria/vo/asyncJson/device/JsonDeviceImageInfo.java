package com.velneria.vo.asyncJson.device;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request for the picture of a device; an empty file name asks for the photo itself.
 */
public class JsonDeviceImageInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String mac;
	/**
	 * Null and empty are separate values; a fresh instance holds null, not the empty string.
	 */
	private String fileName;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
