/*
 * Pairs the new phone number with the verCode sent to it. The two are plain strings, null until
 * set, and this class does not check that either is present.
 */
package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request binding a new phone number with its SMS code.
 */
public class JsonBindPhoneNumInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String newMobile;
	private String verCode;

	public String getNewMobile() {
		return newMobile;
	}

	public void setNewMobile(String newMobile) {
		this.newMobile = newMobile;
	}

	public String getVerCode() {
		return verCode;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}
}
