// Stand-in for WeiboAuth of the Weibo SDK: names the app key, redirect URL and scope of a sign-in (the
// stand-in sign-in needs none of them).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	/**
	 * The arguments are ignored here, unlike the SDK, which keeps them.
	 */
	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	public static class AuthInfo {

		public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		}
	}
}
