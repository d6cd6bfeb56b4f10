/*
 * Reply for the start-up advertisement, carrying the show flag, the picture's fileName and its
 * photo data.
 */
package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.AbstractJsonRetInfo;

/**
 * Start-up advertisement: shown unless isShow is "0"; the photo as text.
 */
public class JsonGetAdvertisementRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * A string flag, so a check must compare text such as "0".equals(isShow); a null value is not
	 * "0" and therefore counts as shown.
	 */
	private String isShow;
	private String fileName;
	private String photo;

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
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
