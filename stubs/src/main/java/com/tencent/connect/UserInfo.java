// Stand-in for UserInfo of the QQ Connect SDK: answers the signed-in user's profile (nickname "QQ用户",
// gender "男", city "北京"), or an error when the token is not valid.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken mToken;

	public UserInfo(Context context, QQAuth auth, QQToken token) {
		mToken = token;
	}

	public void getUserInfo(IUiListener listener) {
		if (!mToken.isSessionValid()) {
			listener.onError(new UiError(100030, "token not valid"));
			return;
		}
		// Answers at once with a fixed profile, where the SDK fetches it over the network.
		JSONObject info = new JSONObject();
		try {
			info.put("ret", 0);
			info.put("nickname", "QQ用户");
			info.put("gender", "男");
			info.put("city", "北京");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		listener.onComplete(info);
	}
}
