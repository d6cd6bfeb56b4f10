// Stand-in for WeiboMessage of the Weibo SDK: a message of one item.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public BaseMediaObject mediaObject;
}
