// Stand-in for WeiboShareSDK of the Weibo SDK. The Weibo app it talks to is always there: a share is logged
// (tag "Weibo") and answered as sent to the handler last given to handleWeiboResponse.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.api.TextObject;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new WeiboApp();
	}

	private static class WeiboApp implements IWeiboShareAPI {
		private IWeiboHandler.Response mHandler;

		@Override
		public boolean isWeiboAppSupportAPI() {
			return true;
		}

		@Override
		public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			// Only keeps the handler and returns false; the SDK reads the Weibo app's answer from
			// the intent.
			mHandler = handler;
			return false;
		}

		@Override
		public boolean registerApp() {
			return true;
		}

		@Override
		public boolean sendRequest(BaseRequest request) {
			TextObject text;
			boolean picture = false;
			if (request instanceof SendMultiMessageToWeiboRequest) {
				text = ((SendMultiMessageToWeiboRequest) request).multiMessage.textObject;
				picture = ((SendMultiMessageToWeiboRequest) request).multiMessage.imageObject != null;
			} else {
				Object item = ((SendMessageToWeiboRequest) request).message.mediaObject;
				text = item instanceof TextObject ? (TextObject) item : null;
			}
			Log.i("Weibo", "shared: " + (text == null ? "" : text.text) + (picture ? " [picture]" : ""));
			BaseResponse response = new BaseResponse();
			response.errCode = 0;
			response.transaction = request.transaction;
			if (mHandler != null) {
				mHandler.onResponse(response);
			}
			return true;
		}
	}
}
