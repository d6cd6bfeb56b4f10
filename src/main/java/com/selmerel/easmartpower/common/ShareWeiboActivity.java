/*
 * Shares content to the Weibo client app and closes once the exchange ends. onCreate first calls
 * init to build the auth and share API objects. It starts SSO authorization only when the
 * "istoken" preference flag is unset, then sends right away: a text-only message when the
 * launching intent carries a SHARETEXT extra, otherwise text plus an image. Share results come
 * back through handleWeiboResponse into onResponse, which shows a toast and finishes. Auth results
 * arrive through onActivityResult and AuthDialogListener, which stores the token and sets the
 * flag.
 */
package com.selmerel.easmartpower.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selmerel.base.BaseActivity;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.AccessTokenKeeper;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class ShareWeiboActivity extends BaseActivity implements
		IWeiboHandler.Response {
	private IWeiboShareAPI mWeiboAPI;
	private String defaultTemplate;
	private WeiboAuth mWeibo;
	private SsoHandler mSsoHandler;
	private Oauth2AccessToken mAccessToken;
	private SharedPreferences preferences;
	/**
	 * Name of the SharedPreferences file that holds the "istoken" flag read in onCreate and
	 * written by AuthDialogListener.
	 */
	private String NAME = "Token";
	/**
	 * Filled from the SHARETEXT intent extra in init; a non-empty value selects the text-only path
	 * and replaces defaultTemplate.
	 */
	private String text; //分享的内容

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareweibo);
		// 初始化变量
		init();
		// 微博客户端分享
		if (mWeiboAPI.isWeiboAppSupportAPI()) {
			// 如果存取保存过Token则不再重复授权
			if (!preferences.getBoolean("istoken", false)) {
				// Kept in a field so onActivityResult can hand the SSO result back to it; it stays
				// null when a token was already recorded.
				mSsoHandler = new SsoHandler(this, mWeibo);
				// The share below is sent right after this call, not from AuthDialogListener, so
				// it does not wait for the auth outcome.
				mSsoHandler.authorize(new AuthDialogListener(), null);
			}
			// 调用分享功能
			sendToWeibo();
		} else {
			// 如果是老版手机不支持授权和分享则提示用户更新版本
			Toast.makeText(this, "您当前版本不支持分享，请下载最新版本",
					Toast.LENGTH_SHORT).show();
			// On a client that fails the API check, the screen closes without attempting a share.
			finish();
		}
		
		Log.i("tag","oncreate");
	}

	/**
	 * 分享
	 */
	public void sendToWeibo() {
		try {
			// Checked again because sendToWeibo is public and can be reached without going through
			// onCreate's check.
			if (mWeiboAPI.isWeiboAppSupportAPI()) {
				if (!TextUtils.isEmpty(text)) {
					// Copying the extra into defaultTemplate makes getTextObj send this text
					// instead of the string resource.
					this.defaultTemplate = text;
					shareMsg();
				} else {
					// With no extra text, the template resource text is sent together with the
					// twocode drawable as the image.
					shareMulitMsg();
				}

			} else {
				Toast.makeText(this, "您当前版本不支持分享，请下载最新版本",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (Exception e) {
			// Any exception while building or sending the message ends the screen with a failure
			// toast instead of leaving it open.
			finish();
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 功能:初始化对象、变量、View
	 */
	public void init() {
		// Must run before mWeiboAPI or preferences are used. It also hands the launching intent to
		// the share API, so a result delivered by starting this activity anew still reaches
		// onResponse.
		Log.i("tag","init");
		// 构造WeiboAuth对象
		mWeibo = new WeiboAuth(ShareWeiboActivity.this,
				"YOUR_WEIBO_APP_KEY", "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// 创建微博分享接口对象
		mWeiboAPI = WeiboShareSDK.createWeiboAPI(this,
				"YOUR_WEIBO_APP_KEY");
		// 取消下载微博客户端时的回调
		mWeiboAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
			@Override
			public void onCancel() {
				// Cancelling the client download prompt closes the screen, so no share follows.
				finish();
				Toast.makeText(ShareWeiboActivity.this, "取消下载",
						Toast.LENGTH_SHORT).show();
			}
		});

		// 当Activity被重新初始化时处理此Intent
		mWeiboAPI.handleWeiboResponse(getIntent(), this);

		// 存放sharetoken
		preferences = getSharedPreferences(NAME, MODE_PRIVATE);
		// 赋值defaultTemplate
		defaultTemplate = getResources().getString(R.string.more_scan_template);
		// Read after defaultTemplate is assigned, so sendToWeibo can decide whether the extra
		// overrides the template.
		text = getIntent().getStringExtra("SHARETEXT");// 分享的文字
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// When the client returns to an existing instance, its response arrives here instead of
		// through init.
		super.onNewIntent(intent);
		// 处理微博客户端返回的Intent
		mWeiboAPI.handleWeiboResponse(intent, this);
		Log.i("tag","onNetIntent");
	}

	private void sharingToBlog() {
		shareMsg();
	}

	/**
	 * 功能:分享文本内容
	 */
	public void shareMsg() {
		Log.i("tag","sharetext");
		// 注册到微博
		mWeiboAPI.registerApp();
		// 创建WeiboMessage对象，用于传送数据
		WeiboMessage msg = new WeiboMessage();
		// The text object takes whatever defaultTemplate holds at call time.
		msg.mediaObject = getTextObj();
		// 创建发送消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.message = msg;
		request.transaction = String.valueOf(System.currentTimeMillis());
		// 向微博客户端程序发起请求
		mWeiboAPI.sendRequest(request);
	}

	/**
	 * 功能:分享图文内容
	 */
	public void shareMulitMsg() {
		// 注册结果
		mWeiboAPI.registerApp();
		// 创建WeiboMessage对象，用于传送数据
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = getTextObj();
		weiboMessage.imageObject = getImageObj();
		// 创建发送消息请求SendMultiMessageToWeiboRequest对象
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.multiMessage = weiboMessage;
		request.transaction = String.valueOf(System.currentTimeMillis());
		// 向微博客户端程序发起请求
		mWeiboAPI.sendRequest(request);
	}

	/**
	 * 创建文本消息对象
	 */
	private TextObject getTextObj() {
		// 微博分享的文本内容
		String text = defaultTemplate;
		// 创建TextObject对象，用于传送数据
		TextObject textObject = new TextObject();
		textObject.text = text;
		return textObject;
	}

	/**
	 * 创建多媒体（图片)消息对象
	 */
	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		// The cast requires twocode to be a bitmap drawable; otherwise the ClassCastException
		// reaches sendToWeibo's catch.
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(
				R.drawable.twocode);
		imageObject.setImageObject(drawable.getBitmap());
		return imageObject;
	}

	// 微博登录授权回调接口--用于第三方登录
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onCancel() {
			finish();
		}

		@Override
		public void onComplete(Bundle values) {
			// Both values are read as strings from the auth bundle, and expires_in is passed to
			// Oauth2AccessToken unchanged.
			String token = values.getString("access_token");
			String expire_in = values.getString("expires_in");
			Log.i("tag", "token received");
			Log.i("tag", "expire_in is ----->" + expire_in);
			mAccessToken = new Oauth2AccessToken(token, expire_in);
			// Only a valid session sets the flag and keeps the token; otherwise the next launch
			// authorizes again.
			if (mAccessToken.isSessionValid()) {

				SharedPreferences.Editor edit = preferences.edit();
				edit.putBoolean("istoken", true);
				edit.commit();
				AccessTokenKeeper.keepAccessToken(ShareWeiboActivity.this,
						mAccessToken);

			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			finish();
		}
	}

	@Override
	protected void initMessageHandler() {

	}

	// 接收微博客户端请求的数据
	@Override
	public void onResponse(BaseResponse baseResp) {
		Log.i("tag","onResponse");
		// Codes 0, 1 and 2 give success, cancel and failure toasts; any other code shows nothing,
		// but finish still runs.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(ShareWeiboActivity.this, "分享成功",
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(ShareWeiboActivity.this, "分享取消",
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(ShareWeiboActivity.this, "分享失败",
					Toast.LENGTH_SHORT).show();
			break;
		}
		finish();
	}

	// 微博登录回调接口
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("tag","OnactivityResult");
		// Any activity result closes the screen; the SSO handler still gets the result so
		// AuthDialogListener can store the token.
		finish();
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
