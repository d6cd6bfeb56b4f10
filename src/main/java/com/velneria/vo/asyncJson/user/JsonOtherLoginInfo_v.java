/*
 * Carries a sign-in through another account: the openid of that account with the name, gender and
 * addr that go with it, the same ens, mobileOS and lanage strings as a password sign-in, plus
 * comType and appType.
 */
package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.BaseJsonInfo;

/**
 * Sign-in request through another account ("userLoginOther").
 */
public class JsonOtherLoginInfo_v extends BaseJsonInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes the place of username and passwd: there is no password field, so the account is known
	 * by openid alone.
	 */
	private String openid;
	private String name;
	private String gender;
	private String addr;
	private String ens;
	private String mobileOS;
	private String lanage;
	private String comType;
	private String appType;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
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
