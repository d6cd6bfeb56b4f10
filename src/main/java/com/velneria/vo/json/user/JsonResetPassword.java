/*
 * Forgot-password request, which sends only the userName string alongside what BaseJsonInfo
 * carries.
 */
package com.velneria.vo.json.user;

import com.velneria.vo.json.BaseJsonInfo;

/**
 * 忘记密码的请求
 */
public class JsonResetPassword extends BaseJsonInfo {

	private static final long serialVersionUID = 1L;

	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
