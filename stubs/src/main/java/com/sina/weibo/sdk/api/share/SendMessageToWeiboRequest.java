// Stand-in for SendMessageToWeiboRequest of the Weibo SDK: share a message of one item.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {
	public WeiboMessage message;
}
