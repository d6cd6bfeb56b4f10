// Stand-in for IWeiboShareAPI of the Weibo SDK: the app's line to the Weibo app for sharing.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

	boolean isWeiboAppSupportAPI();

	void registerWeiboDownloadListener(IWeiboDownloadListener listener);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

	boolean registerApp();

	boolean sendRequest(BaseRequest request);
}
