/*
 * Carries one sign-in: username and passwd along with the ens, mobileOS and lanage strings, each
 * null until set.
 */
package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.BaseJsonInfo;

/**
 * Sign-in request ("userLogin"); passwd is the MD5 of the password.
 */
public class JsonLoginInfo_v extends BaseJsonInfo {

	private static final long serialVersionUID = 1L;

	private String username;
	/**
	 * Expects the MD5 of the password, so callers hash before setting it; this class does no
	 * hashing itself.
	 */
	private String passwd;
	private String ens;
	private String mobileOS;
	private String lanage;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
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

	public String getLanage() {
		return lanage;
	}

	public void setLanage(String lanage) {
		this.lanage = lanage;
	}
}
