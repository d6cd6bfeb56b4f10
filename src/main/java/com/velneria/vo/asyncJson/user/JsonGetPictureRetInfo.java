/*
 * Reply for a user's head picture: the email it belongs to, fileName, the isChange flag, and the
 * photo data as a string.
 */
package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.AbstractJsonRetInfo;

/**
 * Head picture of a user; isChange "0" means the local copy is current.
 */
public class JsonGetPictureRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;

	private String email;
	private String fileName;
	/**
	 * A string flag; with "0" the photo field need not be read, because the local copy is current.
	 */
	private String isChange;
	private String photo;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getIsChange() {
		return isChange;
	}

	public void setIsChange(String isChange) {
		this.isChange = isChange;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
