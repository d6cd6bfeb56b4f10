package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.AbstractJsonRetInfo;

/**
 * Sign-in reply; device is "01" when the user has devices on this network.
 */
public class JsonLoginRetInfo_v extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;

	private String sessionId;
	private String email;
	private String mobile;
	/**
	 * title holds the user's name, as in JsonUpdateUserInfo.
	 */
	private String title;
	private String sex;
	/** "1" when a mobile is bound; a visitor (no reply from the cloud) has none. */
	private String isBinding = "0";
	/**
	 * Unlike isBinding, this has no default, so it reads null until set.
	 */
	private String device;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIsBinding() {
		return isBinding;
	}

	/**
	 * Accepts null, which replaces the "0" default.
	 */
	public void setIsBinding(String isBinding) {
		this.isBinding = isBinding;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}
}
