// Stand-in for TextObject of the Weibo SDK: text to share.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
	public String text;
}
