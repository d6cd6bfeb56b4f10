/*
 * Opens WeChat and sends an auth request with a fixed state, then turns the SDK's response code
 * into an activity result and a toast before closing. The REQUEST extra is read into flag, then
 * overwritten with 12 on the intent handed to the SDK. Text and web-page sharing to the timeline
 * each finish the activity after sending.
 */
package com.selmerel.easmartpower.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.selmerel.easmartpower.R;
import com.selmerel.utils.Util;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXLoginEntryActivity extends Activity implements
		IWXAPIEventHandler {
	public static final int FLAG_SHARE = 1;
    public static final int FLAG_LOGIN = 2;
    
	public static final String INTENT_REQUEST = "REQUEST";
	private int flag;

	private IWXAPI api;
	private String text;
	private String defaultTemplate;
	/**
	 * On OK it sets result -1 and on cancel 0; deny and other codes leave the result unchanged.
	 * Every code ends with a toast of the matching message, and this listener does not finish the
	 * activity.
	 */
	private IWXAPIEventHandler iWxListener =new IWXAPIEventHandler(){

		
		@Override
		public void onResp(BaseResp resp) {
			int result = 0;
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = R.string.errcode_success;
				Toast.makeText(WXLoginEntryActivity.this, "123123123123", Toast.LENGTH_LONG).show();
				setResult(-1);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = R.string.errcode_cancel;
				setResult(0);
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = R.string.errcode_deny;
				break;
			default:
				result = R.string.errcode_unknown;
				break;
			}
			Toast.makeText(WXLoginEntryActivity.this, result, Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onReq(BaseReq arg0) {
			int result = 0;
			Toast.makeText(WXLoginEntryActivity.this, result, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharewechat);

		// Defaults to FLAG_SHARE when the extra is missing.
		flag = getIntent().getIntExtra(INTENT_REQUEST, FLAG_SHARE);
		
		api = WXAPIFactory.createWXAPI(WXLoginEntryActivity.this,
					"YOUR_WECHAT_APP_ID", false);

		api.registerApp("YOUR_WECHAT_APP_ID");
		
		
				
		Intent intent = getIntent();
		// REQUEST is replaced with 12 on the launching intent before the SDK handles it.
		intent.putExtra("REQUEST",12);
		api.handleIntent(intent, this);
		
		// openWXApp both launches WeChat and reports success; on false the activity shows the
		// not-installed toast and closes without an auth request.
		if(api.openWXApp()){
			startWeixinLogin();
		}else{
			Toast.makeText(WXLoginEntryActivity.this, "您还没安装微信,安装后才能分享", Toast.LENGTH_SHORT).show();
			finish();
		}
		
	}

	
	
    private void startWeixinLogin() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is a constant, and onResp here never compares it with the response.
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }
	
		
		
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Responses that arrive by relaunching this activity go through here to onResp.
		api.handleIntent(intent, this);
	}

	public void sharetext() {
		WXTextObject textObj = new WXTextObject();
		textObj.text = defaultTemplate;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = defaultTemplate;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		api.sendReq(req);
		finish();
	}
	
	public void shareUrl() {
		String url = "http://www.app-share.example";
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "一丁 ";
		msg.description ="智能插座真的很好玩，一起来玩吧";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.twocode);
		msg.thumbData = Util.bmpToByteArray(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
		finish();
	}
	
	/**
	 * Builds the type followed by the current millis; a null type gives just the millis.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		// OK maps to -1 (RESULT_OK) and cancel to 0 (RESULT_CANCELED); deny and unknown codes
		// leave the default result. Every path finishes the activity, and the toast is shown after
		// finish is called.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			setResult(-1);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			setResult(0);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		finish();
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

}
