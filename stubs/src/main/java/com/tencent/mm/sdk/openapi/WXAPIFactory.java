// Stand-in for WXAPIFactory of the WeChat OpenSDK. The WeChat app it talks to is always there and signed in:
// a sign-in request is answered with an auth code, a share is logged (tag "WeChat") and answered as sent.
// Answers go to the handler last given to handleIntent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selmerel.standin.web.OpenApis;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// appId and checkSignature are ignored here.
		return new SignedInWeChat();
	}

	private static class SignedInWeChat implements IWXAPI {
		private IWXAPIEventHandler mHandler;

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			mHandler = handler;
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			// Always true, where the SDK checks the device.
			return true;
		}

		@Override
		public boolean openWXApp() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			BaseResp resp;
			if (req instanceof SendAuth.Req) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = OpenApis.WECHAT_CODE;
				auth.state = ((SendAuth.Req) req).state;
				resp = auth;
			} else {
				WXMediaMessage msg = ((SendMessageToWX.Req) req).message;
				String body = msg.mediaObject instanceof WXTextObject ? ((WXTextObject) msg.mediaObject).text
						: msg.mediaObject instanceof WXWebpageObject ? ((WXWebpageObject) msg.mediaObject).webpageUrl : "";
				Log.i("WeChat", "shared: " + msg.title + " | " + msg.description + " | " + body);
				resp = new SendMessageToWX.Resp();
			}
			resp.errCode = BaseResp.ErrCode.ERR_OK;
			resp.transaction = req.transaction;
			if (mHandler != null) {
				// Answers inside sendReq, where the SDK answers later through handleIntent.
				mHandler.onResp(resp);
			}
			return true;
		}
	}
}
