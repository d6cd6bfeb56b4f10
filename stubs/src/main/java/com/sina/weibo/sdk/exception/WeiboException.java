// Stand-in for WeiboException of the Weibo SDK: a failed Weibo request.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
