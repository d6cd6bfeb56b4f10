/*
 * Adds comType and appType to the name, email, mobile, passwd, gender, ens and mobileOS that
 * JsonRegisterInfo holds, so one object carries all of them; both added strings start null.
 */
package com.velneria.vo.asyncJson.register;

import com.velneria.vo.asyncJson.user.JsonRegisterInfo;

/**
 * Registration request of the SMS registration screens.
 */
public class JsonRegistInfo extends JsonRegisterInfo {

	private static final long serialVersionUID = 1L;

	private String comType;
	private String appType;

	public String getComType() {
		return comType;
	}

	public void setComType(String comType) {
		this.comType = comType;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}
}
