/*
 * Carries the mobile number, the SMS code and the new password for a password reset; it builds on
 * BaseJsonInfo rather than on AbstractJsonParamInfo like the other requests here.
 */
package com.velneria.vo.asyncJson.register;

import com.velneria.vo.json.BaseJsonInfo;

/**
 * Request setting a new password with an SMS code.
 */
public class JsonFindPwdInfo extends BaseJsonInfo {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private String verCode;
	private String passwd;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getVerCode() {
		return verCode;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
}
