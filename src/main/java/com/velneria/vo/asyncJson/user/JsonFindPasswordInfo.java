/*
 * Carries a password reset: the account's userPhone, the smsCode sent to it, and the newpassword
 * to set.
 */
package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request setting a new password with an SMS code.
 */
public class JsonFindPasswordInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String userPhone;
	private String smsCode;
	/**
	 * Stored exactly as set, since this class applies no hashing; any hashing must happen before
	 * setNewpassword.
	 */
	private String newpassword;

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public String getNewpassword() {
		return newpassword;
	}

	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}
}
