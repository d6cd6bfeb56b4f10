/*
 * Holds the data of a new account: name, email, mobile, passwd, gender, and the ens and mobileOS
 * strings. JsonRegistInfo extends this class with comType and appType, so fields added here reach
 * that request too.
 */
package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.BaseJsonInfo;

/**
 * Registration request.
 */
public class JsonRegisterInfo extends BaseJsonInfo {

	private static final long serialVersionUID = 1L;

	private String name;
	private String email;
	private String mobile;
	/**
	 * Stored exactly as set, since this class applies no hashing; any hashing must happen before
	 * setPasswd.
	 */
	private String passwd;
	private String gender;
	private String ens;
	private String mobileOS;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getEns() {
		return ens;
	}

	public void setEns(String ens) {
		this.ens = ens;
	}

	public String getMobileOS() {
		return mobileOS;
	}

	public void setMobileOS(String mobileOS) {
		this.mobileOS = mobileOS;
	}
}
