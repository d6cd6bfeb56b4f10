/*
 * Handles both WeChat sharing and WeChat login in one activity, chosen by the REQUEST int extra,
 * which defaults to share. For login it sends an auth request with a random state. When an OK
 * response comes back with that same state, a background task exchanges the code for a token,
 * stores it and hands it to an open LoginActivity. For sharing it posts text or a web page to the
 * timeline and closes itself. The mode and the pending state survive recreation through the saved
 * instance bundle.
 */
package com.selmerel.easmartpower.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.selmerel.commons.ActivityContainer;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.user.LoginActivity;
import com.selmerel.utils.AccessTokenKeeper;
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;

public class WXEntryActivity extends Activity implements
		IWXAPIEventHandler {
	public static final int FLAG_SHARE = 1;
    public static final int FLAG_LOGIN = 2;
    
	public static final String INTENT_REQUEST = "REQUEST";
	private int flag;

	private IWXAPI api;
	private String text;
	private String defaultTemplate;
	private String authState;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sharewechat);

		
		// Saved values win over the intent, so a recreated activity keeps the mode it started in;
		// a missing extra means FLAG_SHARE.
		if(savedInstanceState!=null&&savedInstanceState.containsKey("_flag")){
			flag = savedInstanceState.getInt("_flag");
		}else{
			flag = getIntent().getIntExtra(INTENT_REQUEST, FLAG_SHARE);
		}
		// Restoring authState lets a login response that arrives after recreation still match the
		// request it answers.
		if(savedInstanceState!=null&&savedInstanceState.containsKey("_authState")){
			authState = savedInstanceState.getString("_authState");
		}
		
		api = WXAPIFactory.createWXAPI(WXEntryActivity.this,
					"YOUR_WECHAT_APP_ID", false);

		api.registerApp("YOUR_WECHAT_APP_ID");
		
		
				
		// Passes the launching intent to the SDK, so a response delivered by launching this
		// activity reaches onResp.
		api.handleIntent(getIntent(), this);
		
		// Without WeChat installed, the activity shows a toast and closes without sending
		// anything.
		if(api.isWXAppInstalled()){
			if(flag==FLAG_LOGIN){
				startWeixinLogin();
			}else{
				init();
			}
			
		}else{
			Toast.makeText(WXEntryActivity.this, "您还没安装微信噢~", Toast.LENGTH_SHORT).show();
			finish();
		}
		
	}
	
	public void onDestory(){
		super.onDestroy();
		Log.i("WXEntry", "onDestory wx");
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState){
		savedInstanceState.putInt("_flag", flag);
		if(authState!=null){
			savedInstanceState.putString("_authState", authState);
		}
		super.onSaveInstanceState(savedInstanceState);	
	}

	
	
	
    private void startWeixinLogin() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Kept so onResp can reject a response whose state differs from the one sent here.
        authState = newAuthState();
        req.state = authState;
        api.sendReq(req);
    }

    private static String newAuthState() {
        // 16 random bytes, each written as two hex digits, give a 32-character state; b & 0xff
        // maps each byte to 0-255, e.g. -1 becomes ff.
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
	
		
		
	public void init() {
		defaultTemplate = getResources().getString(R.string.more_scan_template);
		
		Intent intent = getIntent();
		// The share case is read from REQUEST with default 0, not from flag, so only 10 or 11
		// share; any other value does nothing.
		int s = intent.getIntExtra(INTENT_REQUEST, 0);
		String test_t = intent.getStringExtra("SHARETEXT");
		if(TextUtils.isEmpty(test_t)==false){
			defaultTemplate = test_t;
		}
		// The case was read above, so this overwrite does not change this call; any later read of
		// REQUEST from this intent sees 12, which shares nothing.
		intent.putExtra("REQUEST",12);
		api.handleIntent(intent, this);
		
		switch (s) {
		
		case 10:{
			Log.i("tag", "PAD调试");
			// Non-empty SHARETEXT is shared as plain text, otherwise the fixed web page is shared;
			// case 11 does the same.
			if(TextUtils.isEmpty(test_t)==false){
				defaultTemplate = test_t;
				sharetext();		
			}else{
				shareUrl();
			}
			
		}
			break;
		case 11:{

			Log.i("tag", "手机调试");
			Log.i("tag", "发送的内容是"+defaultTemplate);
			if(TextUtils.isEmpty(test_t)==false){
				defaultTemplate = test_t;
				sharetext();		
			}else{
				shareUrl();
			}
			
		}
			break;
		case 12:
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent keeps getIntent current when the SDK relaunches this activity with
		// a response.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	public void sharetext() {
		WXTextObject textObj = new WXTextObject();
		textObj.text = defaultTemplate;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = defaultTemplate;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is the type followed by the current millis, so two sends in different
		// milliseconds get different ids.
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

	
	
	
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onReq(BaseReq req) {
		System.out.println(req);
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		
		String code ="";
		String respState = null;
		// The response is read as an auth response first; for a share response the cast fails,
		// code stays empty and respState stays null, and the catch then casts to the share
		// response type.
		try{
			code = ((SendAuth.Resp) resp).code;
			respState = ((SendAuth.Resp) resp).state;
		}catch(Exception e){
			SendMessageToWX.Resp response = (SendMessageToWX.Resp) resp;
		}
		
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if(flag==FLAG_LOGIN){
				// Login only proceeds when the returned state equals the one sent; clearing
				// authState first makes a repeated response with the same state fail this check.
				if(authState!=null&&authState.equals(respState)){
					authState = null;
					startWeixinLogin(code);
				}else{
					setResult(RESULT_CANCELED);
					finish();
				}
			}else{
				setResult(RESULT_OK);
				finish();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// Cancel, deny and unknown codes all set RESULT_CANCELED and show the matching message
			// after finish is called.
			result = R.string.errcode_cancel;
			setResult(RESULT_CANCELED);
			finish();
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			setResult(RESULT_CANCELED);
			finish();
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			break;
		default:
			result = R.string.errcode_unknown;
			setResult(RESULT_CANCELED);
			finish();
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			break;
		}

	}
	
	/**
	 * Exchanges the auth code for a token off the main thread. doInBackground always returns null.
	 * onPostExecute sets result -1 (RESULT_OK) and, when a LoginActivity is in the container,
	 * passes it wxToken, which is null if the request or the parse failed.
	 */
	class LoginTask extends AsyncTask<String,Boolean,Boolean>{
		
		WXToken wxToken;

		@Override
		protected Boolean doInBackground(String... params) {
			String code = params[0];
			GetHttps(code);
			return null;
		}
		
		@Override
		public void onPostExecute(Boolean state) {		
			setResult(-1);
			if(ActivityContainer.getInstance().selectActivity(LoginActivity.class)){
				LoginActivity loginActivity = (LoginActivity) ActivityContainer.getInstance().getActivity(LoginActivity.class);
				loginActivity.startQueryWXUserInfo(wxToken);					
			}

			WXEntryActivity.this.finish();
		}
		
		private void GetHttps(String code) {  
			String https = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+"YOUR_WECHAT_APP_ID"+"&secret="+"YOUR_WECHAT_APP_SECRET"+"&code="+code+"&grant_type=authorization_code";
			  try {  
			    URL url = new URL(https);  
			    HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();    
			    conn.setDoOutput(true);  
			    conn.setDoInput(true);  
			    conn.connect();   

			    // The whole response body is joined without line breaks before it is parsed as
			    // JSON.
			    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));  
			    StringBuffer buffer = new StringBuffer();  
			    String line = "";  
			    while ((line =br.readLine())!=null) {  
			        buffer.append(line);  
			    }     
			    wxToken = WXToken.parseAccessToken(buffer.toString());
			    AccessTokenKeeper.keepWeixinAccessToken(WXEntryActivity.this,wxToken);
			  } catch (Exception e) {
				  // Any failure is only logged, leaving wxToken null for onPostExecute.
				  Log.e(this.getClass().getName(),e.getMessage());
			  }
		}	
		
	}
	private void startWeixinLogin(String code) {
		LoginTask task = new LoginTask();
		task.execute(code);
	}
	
}
