/*
 * Carries a jack picture upload: the socket (deviceMac), the jack (socketJackNumber), the
 * picture's fileName, and photo holding the picture data as a string.
 */
package com.velneria.vo.asyncJson.socket;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Upload of a socket jack picture.
 */
public class JsonJackPhotoInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String deviceMac;
	private String socketJackNumber;
	private String fileName;
	/**
	 * A String rather than a byte array, so binary image data must be text-encoded before it is
	 * set here.
	 */
	private String photo;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getSocketJackNumber() {
		return socketJackNumber;
	}

	public void setSocketJackNumber(String socketJackNumber) {
		this.socketJackNumber = socketJackNumber;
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
