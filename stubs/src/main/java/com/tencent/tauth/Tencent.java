// Stand-in for Tencent of the QQ Connect SDK. The QQ app it talks to is signed in: a sign-in is answered at
// once with an access token (valid 90 days) and the open id "stand-in-qq-openid".
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private final QQAuth mAuth;

	private Tencent(QQAuth auth) {
		mAuth = auth;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(QQAuth.createInstance(appId, context));
	}

	public boolean isSessionValid() {
		return mAuth.getQQToken().isSessionValid();
	}

	public QQToken getQQToken() {
		return mAuth.getQQToken();
	}

	public int loginWithOEM(Activity activity, String scope, IUiListener listener, String registerChannel,
			String installChannel, String businessId) {
		// Signs in at once, where the SDK opens a QQ sign-in screen and answers later.
		QQToken token = mAuth.getQQToken();
		token.setAccessToken("stand-in-qq-token", "7776000");
		token.setOpenId("stand-in-qq-openid");
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", token.getOpenId());
			response.put("access_token", token.getAccessToken());
			response.put("expires_in", token.getExpireTimeInSecond());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		listener.onComplete(response);
		return 0;
	}
}
