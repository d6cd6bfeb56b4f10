// Stand-in for BaseRequest of the Weibo SDK: a request to the Weibo app.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
	public String transaction;
}
