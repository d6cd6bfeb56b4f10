// Stand-in for WXMediaMessage of the WeChat OpenSDK: a message to share.
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {
	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public interface IMediaObject {
	}
}
