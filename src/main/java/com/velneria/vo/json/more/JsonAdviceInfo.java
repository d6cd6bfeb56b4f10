/*
 * Carries a feedback request as four strings: the user name, a name, a mobile number and the
 * message. It extends BaseJsonInfo directly, so it has no session id field.
 */
package com.velneria.vo.json.more;

import com.velneria.vo.json.BaseJsonInfo;

/**
 * 意见反馈请求：留言、手机号、姓名与用户名
 */
public class JsonAdviceInfo extends BaseJsonInfo {

	private static final long serialVersionUID = 1L;

	private String userName;

	private String name;

	private String mobilePhone;

	private String message;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
