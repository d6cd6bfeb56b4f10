package com.velneria.vo.asyncJson.device;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Upload of a device (or scene) picture: file name and the photo as text.
 */
public class JsonDevicePhotoInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String mac;
	private String fileName;
	/**
	 * The whole picture is held in one String, so the request grows with the photo.
	 */
	private String photo;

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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
