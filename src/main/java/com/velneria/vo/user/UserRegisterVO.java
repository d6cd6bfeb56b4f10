/*
 * Carries registration form input: mail, mobile number, password, its confirmation, real name,
 * verification code and a boolean tag.
 */
package com.velneria.vo.user;

public class UserRegisterVO {

	private String usermail;
	private String mobilenumber;
	/**
	 * The setters store each value exactly as given, with no null check, trimming, or comparison
	 * between pw and confirmpasswrod.
	 */
	private String pw;
	private String confirmpasswrod;
	private String realname;// 真实姓名
	// 校验码
    private String verCode;
	
	public String getVerCode() {
		return verCode;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	private boolean tag;

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}

	public String getUsermail() {
		return usermail;
	}

	public void setUsermail(String usermail) {
		this.usermail = usermail;
	}

	public String getMobilenumber() {
		return mobilenumber;
	}

	public void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}

	public String getPw() {
		return pw;
	}

	public void setPw(String pw) {
		this.pw = pw;
	}

	public String getConfirmpasswrod() {
		return confirmpasswrod;
	}

	public void setConfirmpasswrod(String confirmpasswrod) {
		this.confirmpasswrod = confirmpasswrod;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

}
