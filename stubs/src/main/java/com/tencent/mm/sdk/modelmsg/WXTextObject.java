// Stand-in for WXTextObject of the WeChat OpenSDK: text to share.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
