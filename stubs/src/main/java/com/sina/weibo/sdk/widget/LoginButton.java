// Stand-in for LoginButton of the Weibo SDK: a button that signs in to Weibo when clicked (see SsoHandler).
package com.sina.weibo.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class LoginButton extends Button {

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * authInfo is ignored here, unlike the SDK, which signs in with it.
	 */
	public void setWeiboAuthInfo(WeiboAuth.AuthInfo authInfo, final WeiboAuthListener listener) {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SsoHandler((Activity) getContext(), null).authorize(listener, null);
			}
		});
	}

	/** The answer was given on the click already. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
