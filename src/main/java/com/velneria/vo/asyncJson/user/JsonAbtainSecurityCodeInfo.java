/*
 * Carries the new phone number plus passwd for a code request to change numbers. passwd is held as
 * a plain string, and this class does no hashing.
 */
package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request for an SMS code to change the phone number.
 */
public class JsonAbtainSecurityCodeInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String newMobile;
	private String passwd;

	public String getNewMobile() {
		return newMobile;
	}

	public void setNewMobile(String newMobile) {
		this.newMobile = newMobile;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
}
