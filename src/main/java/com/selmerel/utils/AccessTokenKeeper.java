/*
 * Stores and restores Weibo, QQ and Weixin login tokens in one SharedPreferences file, each
 * provider under its own key prefix. Each keep method writes its fields through one editor and
 * commits them. Each read method builds a fresh token object and fills it from the same keys, with
 * "" or 0 as defaults. A read before any keep therefore returns an empty token rather than null.
 * Because all providers share the file, clear wipes all of them at once.
 */
package com.selmerel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selmerel.easmartpower.wxapi.WXToken;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.connect.auth.QQToken;

/**
 * 该类内部使用 SharedPreferences 保存用户的 Token 信息。请 注意 SharedPreferences
 * 并不是绝对安全的，在 Root 过的设 备上有泄漏的风险。
 */
public class AccessTokenKeeper {
	/**
	 * Every method opens this same file, so changing the name moves, and effectively forgets,
	 * every stored token.
	 */
	private static final String PREFERENCES_NAME = "first_pref";

	/**
	 * 保存 Token 对象到 SharedPreferences。
	 *
	 * @param context
	 *            应用程序上下文环境
	 * @param token
	 *            Token 对象
	 */
	public static void keepAccessToken(Context context,
			Oauth2AccessToken token) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("weibo_token", token.getToken());
		editor.putString("weibo_uId", token.getUid());
		editor.putLong("weibo_expiresTime", token.getExpiresTime());
		// commit writes synchronously before returning.
		editor.commit();
	}
	
	public static void clear(Context context){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// This removes every key in the file: all three providers' tokens and anything else stored
		// there.
		editor.clear();
		editor.commit();
	}

	/**
	 * 从 SharedPreferences 读取 Token 信息。
	 *
	 * @param context
	 *            应用程序上下文环境
	 *
	 * @return 返回 Token 对象
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		token.setToken(pref.getString("weibo_token", ""));
		token.setUid(pref.getString("weibo_uId", ""));
		// With nothing saved, the token comes back with an empty token and uid and an expiry of 0.
		token.setExpiresTime(pref.getLong("weibo_expiresTime", 0));
		return token;
	}
	
	public static void keepQQAccessToken(Context context, QQToken qqToken) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("qq_token", qqToken.getAccessToken());
		editor.putString("qq_openId", qqToken.getOpenId());
		// The expiry is stored as text because readQQAccessToken passes it to setAccessToken as a
		// String.
		editor.putString("qq_expiresTime", qqToken.getExpireTimeInSecond()
				+ "");
		// Concatenating with "" turns a null app id into the text "null".
		editor.putString("qq_appId", qqToken.getAppId() + "");
		editor.commit();
	}
	
	public static QQToken readQQAccessToken(Context context) {
		// The "" app id is only a placeholder; the stored app id replaces it below.
		QQToken qqToken = new QQToken("");
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		qqToken.setAccessToken(pref.getString("qq_token", ""),
				pref.getString("qq_expiresTime", "0"));
		qqToken.setOpenId(pref.getString("qq_openId", ""));
		qqToken.setAppId(pref.getString("qq_appId", ""));
		return qqToken;
	}

	public static void keepWeixinAccessToken(Context context, WXToken wxToken) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("weixin_token", wxToken.token);
		editor.putString("weixin_openId", wxToken.openid);
		editor.putLong("weixin_expiresTime", wxToken.mExpiresTime);
		// As with the QQ app id, a null refresh token is stored as the text "null".
		editor.putString("weixin_refreshToken", wxToken.refresh_token + "");
		editor.commit();
	}

	public static WXToken readWeixinAccessToken(Context context) {
		WXToken wxToken = new WXToken();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);

		wxToken.token = pref.getString("weixin_token", "");
		wxToken.openid = pref.getString("weixin_openId", "");
		wxToken.mExpiresTime = pref.getLong("weixin_expiresTime", 0);
		wxToken.refresh_token = pref.getString("weixin_refreshToken", "");
		return wxToken;
	}
}
