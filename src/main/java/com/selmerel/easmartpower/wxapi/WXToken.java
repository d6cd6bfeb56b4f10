/*
 * Holds a token response in public fields and derives an absolute expiry time from its expires_in
 * seconds. parseAccessToken builds one from a JSON string, setExpiresIn converts the lifetime, and
 * isSessionValid checks the token and expiry against the current clock. Being Serializable lets it
 * be passed or stored whole.
 */
package com.selmerel.easmartpower.wxapi;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WXToken implements Serializable{

	private static final long serialVersionUID = -6244619074073968107L;
	
	public static final String KEY_TOKEN="access_token";
	public static final String KEY_EXPIRESIN="expires_in";
	public static final String KEY_REFRESH_TOKEN="refresh_token";
	public static final String KEY_OPENID="openid";
	public static final String KEY_SCOPE="scope";
	
	public  String token;
	public  String openid;
	public  String refresh_token;
	public  String scope;
	
	public String expires_in;
	/**
	 * Absolute expiry in epoch millis; 0 means unknown, which isSessionValid treats as invalid.
	 */
	public long mExpiresTime = 0;
	
	public static WXToken parseAccessToken(String response) {
		
		// Empty input or text without '{' returns null without parsing, and invalid JSON returns
		// null after printing the trace; missing keys become empty strings through optString.
		if (!TextUtils.isEmpty(response) && response.indexOf("{") >= 0) {
			JSONObject json;
			try {
				json = new JSONObject(response);
				WXToken wxToken = new WXToken();
				wxToken.token = json.optString("access_token");
				// Only the derived mExpiresTime is filled here; the expires_in field stays null.
				wxToken.setExpiresIn(json.optString("expires_in"));
				wxToken.refresh_token = json.optString("refresh_token");
				wxToken.openid = json.optString("openid");
				wxToken.scope = json.optString("scope");
				return wxToken;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	public void setExpiresIn(String expiresInStr) {
		if (!TextUtils.isEmpty(expiresInStr) && !expiresInStr.equals("0")) {
			// E.g. "7200" gives now + 7,200,000 ms. Empty or "0" leaves the time unchanged, and a
			// non-numeric value throws NumberFormatException.
			mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresInStr) * 1000;
		}
	}

	public boolean isSessionValid() {
		return (!TextUtils.isEmpty(token) && (mExpiresTime != 0) && (System
				.currentTimeMillis() < mExpiresTime));
	}
}
