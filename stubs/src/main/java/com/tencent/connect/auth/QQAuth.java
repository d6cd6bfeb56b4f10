// Stand-in for QQAuth of the QQ Connect SDK: holds the QQ session of the app (one per process).
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	private static QQAuth sInstance;
	private final QQToken mToken;

	private QQAuth(String appId) {
		mToken = new QQToken(appId);
	}

	public static synchronized QQAuth createInstance(String appId, Context context) {
		if (sInstance == null) {
			sInstance = new QQAuth(appId);
		}
		return sInstance;
	}

	public QQToken getQQToken() {
		return mToken;
	}

	public void logout(Context context) {
		mToken.setAccessToken("", "0");
		mToken.setOpenId("");
	}
}
