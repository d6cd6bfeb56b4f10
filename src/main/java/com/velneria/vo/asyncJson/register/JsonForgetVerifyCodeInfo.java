/*
 * Holds the phone number and comType of a password-reset code request. Both strings stay null
 * until set, and the class adds no checks of its own.
 */
package com.velneria.vo.asyncJson.register;

import com.velneria.vo.json.BaseJsonInfo;

/**
 * Request for an SMS code to reset a password.
 */
public class JsonForgetVerifyCodeInfo extends BaseJsonInfo {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private String comType;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getComType() {
		return comType;
	}

	public void setComType(String comType) {
		this.comType = comType;
	}
}
