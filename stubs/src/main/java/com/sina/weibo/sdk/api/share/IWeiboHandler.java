// Stand-in for IWeiboHandler of the Weibo SDK: receives the Weibo app's answers.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse response);
	}
}
