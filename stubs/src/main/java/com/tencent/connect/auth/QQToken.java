// Stand-in for QQToken of the QQ Connect SDK: an access token, the user's open id and when the token expires.
package com.tencent.connect.auth;

public class QQToken {
	private String mAppId;
	private String mAccessToken = "";
	private String mOpenId = "";
	private long mExpireTime = 0;

	public QQToken(String appId) {
		mAppId = appId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public String getAppId() {
		return mAppId;
	}

	/** seconds the token is still valid */
	public long getExpireTimeInSecond() {
		return Math.max(0, (mExpireTime - System.currentTimeMillis()) / 1000);
	}

	public void setAccessToken(String token, String expiresInSeconds) {
		mAccessToken = token;
		mExpireTime = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public void setAppId(String appId) {
		mAppId = appId;
	}

	public boolean isSessionValid() {
		return mAccessToken != null && mAccessToken.length() > 0 && System.currentTimeMillis() < mExpireTime;
	}
}
