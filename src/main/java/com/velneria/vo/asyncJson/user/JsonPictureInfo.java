/*
 * Uploads the user's head picture as a fileName and a photo string. Unlike JsonJackPhotoInfo it
 * names no device, so the picture belongs to the user.
 */
package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Upload of the user's head picture.
 */
public class JsonPictureInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private String photo;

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
