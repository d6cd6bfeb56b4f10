// Stand-in for WeiboMultiMessage of the Weibo SDK: a message of text and a picture.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
