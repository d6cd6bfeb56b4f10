package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request for the head picture of a user; an empty file name asks for the photo itself.
 */
public class JsonGetPictureInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * An email address, not a phone number, picks whose head picture is wanted.
	 */
	private String email;
	private String fileName;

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
}
