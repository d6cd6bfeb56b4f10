// Stand-in for Oauth2AccessToken of the Weibo SDK: an access token, the user's uid and when the token expires.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
	private String mToken = "";
	private String mUid = "";
	private long mExpiresTime = 0;

	public Oauth2AccessToken() {
	}

	public Oauth2AccessToken(String token, String expiresInSeconds) {
		mToken = token;
		mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
	}

	/** reads "access_token", "expires_in" (seconds) and "uid" */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null || values.getString("access_token") == null) {
			return null;
		}
		Oauth2AccessToken token = new Oauth2AccessToken(values.getString("access_token"), values.getString("expires_in", "0"));
		token.setUid(values.getString("uid", ""));
		return token;
	}

	public boolean isSessionValid() {
		return mToken != null && mToken.length() > 0 && System.currentTimeMillis() < mExpiresTime;
	}

	public String getToken() {
		return mToken;
	}

	public String getUid() {
		return mUid;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public void setUid(String uid) {
		mUid = uid;
	}

	public void setExpiresTime(long expiresTime) {
		mExpiresTime = expiresTime;
	}
}
