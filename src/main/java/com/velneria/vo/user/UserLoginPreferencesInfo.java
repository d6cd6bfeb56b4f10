package com.velneria.vo.user;

/**
 * Plain holder for saved login settings. It has no table mapping. The boolean setters drop the
 * "is" prefix, for example setRember and setAutoLogin.
 */
public class UserLoginPreferencesInfo {
	/*** 用户名 **/
	private String userName;
	/*** 密码 **/
	private String password;
	/*** 记住密码标识 **/
	private boolean isRember;
	/** 自动登陆 **/
	private boolean isAutoLogin;
	/*** 会话ID **/
	private String sessionId;
	/*** 手机号码 **/
	private String userMobile;
	/*** 呢称 **/
	private String userNike;

	/*** @return the userNike */
	public String getUserNike() {
		return userNike;
	}

	/*** @param userNike the userNike to set */
	public void setUserNike(String userNike) {
		this.userNike = userNike;
	}

	/*** @return the userMobile */
	public String getUserMobile() {
		return userMobile;
	}

	/*** @param userMobile the userMobile to set */
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	/*** @return the sessionId */
	public String getSessionId() {
		return sessionId;
	}

	/*** @param sessionId the sessionId to set */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/*** @return the userName */
	public String getUserName() {
		return userName;
	}

	/*** @param userName the userName to set */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/*** @return the password */
	public String getPassword() {
		return password;
	}

	/*** @param password the password to set */
	public void setPassword(String password) {
		this.password = password;
	}

	/*** @return the isRember */
	public boolean isRember() {
		return isRember;
	}

	/*** @param isRember the isRember to set */
	public void setRember(boolean isRember) {
		this.isRember = isRember;
	}

	/*** @return the isAutoLogin */
	public boolean isAutoLogin() {
		return isAutoLogin;
	}

	/*** @param isAutoLogin the isAutoLogin to set */
	public void setAutoLogin(boolean isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}

}
