/*
 * Stand-in for the web APIs that the app's WeChat and Weibo sign-in call over HTTPS:
 * api.weixin.qq.com (sns/oauth2/access_token, sns/oauth2/refresh_token, sns/userinfo) and
 * api.weibo.com (2/users/show.json). It answers for the account that the SDK stand-ins sign in
 * (WXAPIFactory's auth code "stand-in-wechat-code", SsoHandler's token "stand-in-weibo-token"),
 * and refuses other codes and tokens as those services do. Installed once per JVM as the https
 * handler (install()); other hosts get no connection, as on a phone without network.
 */
package com.selmerel.standin.web;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class OpenApis {

	public static final String WECHAT_CODE = "stand-in-wechat-code";
	public static final String WECHAT_TOKEN = "stand-in-wechat-token";
	public static final String WECHAT_OPENID = "stand-in-wechat-openid";
	public static final String WEIBO_TOKEN = "stand-in-weibo-token";
	public static final String WEIBO_UID = "stand-in-weibo-uid";

	/** Makes https URLs of this JVM go to the stand-in (once; the JVM allows one factory). */
	public static synchronized void install() {
		if (System.getProperty("standin.openapis") != null) {
			return;
		}
		System.setProperty("standin.openapis", "installed");
		URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
			@Override
			public URLStreamHandler createURLStreamHandler(String protocol) {
				if (!"https".equals(protocol)) {
					return null;
				}
				return new URLStreamHandler() {
					@Override
					protected URLConnection openConnection(URL url) throws IOException {
						return new Reply(url);
					}
				};
			}
		});
	}

	/** The JSON the service answers to that URL. */
	static JSONObject answer(URL url) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (url.getQuery() != null) {
			for (String pair : url.getQuery().split("&")) {
				int eq = pair.indexOf('=');
				query.put(pair.substring(0, Math.max(eq, 0)), pair.substring(eq + 1));
			}
		}
		JSONObject reply = new JSONObject();
		String path = url.getHost() + url.getPath();
		if (path.equals("api.weixin.qq.com/sns/oauth2/access_token") || path.equals("api.weixin.qq.com/sns/oauth2/refresh_token")) {
			if (!WECHAT_CODE.equals(query.get("code")) && !(WECHAT_TOKEN + "-refresh").equals(query.get("refresh_token"))) {
				return error(reply, 40029, "invalid code");
			}
			reply.put("access_token", WECHAT_TOKEN);
			reply.put("expires_in", 7200);
			reply.put("refresh_token", WECHAT_TOKEN + "-refresh");
			reply.put("openid", WECHAT_OPENID);
			reply.put("scope", "snsapi_userinfo");
		} else if (path.equals("api.weixin.qq.com/sns/userinfo")) {
			if (!WECHAT_TOKEN.equals(query.get("access_token")) || !WECHAT_OPENID.equals(query.get("openid"))) {
				return error(reply, 40001, "invalid credential");
			}
			reply.put("openid", WECHAT_OPENID);
			reply.put("nickname", "WeChat user");
			reply.put("sex", 1);
			reply.put("city", "Beijing");
		} else if (path.equals("api.weibo.com/2/users/show.json")) {
			if (!WEIBO_TOKEN.equals(query.get("access_token")) || !WEIBO_UID.equals(query.get("uid"))) {
				return error(reply, 21332, "invalid_access_token");
			}
			reply.put("id", WEIBO_UID);
			reply.put("screen_name", "Weibo user");
			reply.put("gender", "f");
			reply.put("city", "Beijing");
		} else {
			throw new IOException("no route to host " + url.getHost());
		}
		return reply;
	}

	private static JSONObject error(JSONObject reply, int code, String msg) {
		reply.put("errcode", code);
		reply.put("errmsg", msg);
		return reply;
	}

	private static class Reply extends HttpsURLConnection {

		Reply(URL url) {
			super(url);
		}

		@Override
		public void connect() {
			// Opens nothing and needs no network, unlike HttpsURLConnection, which makes the TLS
			// connection to the host here.
			connected = true;
		}

		@Override
		public InputStream getInputStream() throws IOException {
			return new ByteArrayInputStream(answer(url).toJSONString().getBytes("UTF-8"));
		}

		@Override
		public int getResponseCode() {
			return 200;
		}

		@Override
		public void disconnect() {
		}

		@Override
		public boolean usingProxy() {
			return false;
		}

		@Override
		public String getCipherSuite() {
			return "TLS_AES_128_GCM_SHA256";
		}

		@Override
		public Certificate[] getLocalCertificates() {
			return new Certificate[0];
		}

		@Override
		public Certificate[] getServerCertificates() {
			// No certificates here, unlike a real HTTPS connection, which gives the server's
			// certificate chain.
			return new Certificate[0];
		}
	}
}
