/*
 * Collects shared string keys, app identifiers, request codes and option names used for sharing
 * through WeChat, Weibo and QQ and for an authorisation request.
 */
package com.selmerel.utils;

/**
 * Fields of an interface are implicitly public static final, so the modifiers below change
 * nothing.
 */
public interface ConstantS {
	// 1,业务层
	public static final String SHARE_TEXT = "SHARETEXT";
	public static final String SHARE_MAC = "SHAREMAC";

	// 2,微信
	public static final String WeChat_APPID = "YOUR_WECHAT_APP_ID";
	public static final String WeChat_SECRET = "YOUR_WECHAT_APP_SECRET";
	/**
	 * The three request codes 10, 11 and 12 are distinct values.
	 */
	public static final int REQUEST_PHONE_WEIXIN = 11;
	public static final int REQUEST_PAD_WEIXIN = 10;
	public static final int REQUEST_DEFAULT = 12;

	// 3,新浪微博
	public static final String PAD_APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "http://www.sina.com";

	// AuthActivity
	public static final String KEY_HASH = "key_hash";
	public static final String PACKAGE_NAME = "packagename";
	// Options fields
	public static final String INTENT_REQUEST = "REQUEST";
	public static final String DISPLAY = "display";
	public static final String USER_REDIRECT_URL = "redirect_uri";
	public static final String USER_SCOPE = "scope";
	public static final String CLIENT_ID = "client_id";
	public static final String RESPONSE_TYPE = "response_type";
	/**
	 * Compile-time constant: the four literals are joined into one comma-separated scope list.
	 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	public static final String QQ_KEY = "YOUR_QQ_APP_ID";
}
