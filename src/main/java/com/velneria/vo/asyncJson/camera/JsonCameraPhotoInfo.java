/*
 * Plain request bean for a camera picture upload, keyed by the camera's deviceUid. It extends
 * AbstractJsonParamInfo and adds only these three strings with their getters and setters.
 */
package com.velneria.vo.asyncJson.camera;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Upload of a camera picture: file name and the photo as text.
 */
public class JsonCameraPhotoInfo extends AbstractJsonParamInfo {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable for as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String deviceUid;
	private String fileName;
	private String photo;

	public String getDeviceUid() {
		return deviceUid;
	}

	public void setDeviceUid(String deviceUid) {
		this.deviceUid = deviceUid;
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
