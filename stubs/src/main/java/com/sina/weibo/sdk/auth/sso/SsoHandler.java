// Stand-in for SsoHandler of the Weibo SDK. The Weibo app it asks is signed in: authorize answers at once
// with an access token (valid 90 days) and the uid "stand-in-weibo-uid".
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selmerel.standin.web.OpenApis;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
	}

	public void authorize(WeiboAuthListener listener, String packageName) {
		Bundle values = new Bundle();
		values.putString("access_token", OpenApis.WEIBO_TOKEN);
		values.putString("expires_in", "7776000");
		values.putString("uid", OpenApis.WEIBO_UID);
		listener.onComplete(values);
	}

	/** The answer was given in authorize already. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
