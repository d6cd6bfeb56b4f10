/*
 * Part of the stand-in for the vendor cloud (see StandInCloud): registration, sign-in and the
 * avatar (EaUserService). Passwords are kept as the app sends them (MD5).
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.WebServiceDescription;

import java.util.Random;
import java.util.UUID;

public class UserHandlers {

	/** msg of a failed sign-in: unknown user or wrong password. */
	public static final String ERR_LOGIN = "9999";
	/** msg when the mobile or e-mail is registered already. */
	public static final String ERR_USER_EXISTS = "9998";

	static void register(StandInCloud cloud) {
		final CloudData data = cloud.getData();
		final Random random = new Random();

		cloud.put(WebServiceDescription.REG_SMS, new Handler() {
			@Override
			public JSONObject handle(JSONObject request) {
				String mobile = request.getString("mobile");
				if (data.findUser(mobile) != null) {
					return StandInCloud.error(ERR_USER_EXISTS);
				}
				String code = String.valueOf(100000 + random.nextInt(900000));
				data.smsCodes.put(mobile, code);
				System.out.println("stand-in cloud: registration SMS to " + mobile + ": " + code);
				return StandInCloud.success();
			}
		});

		cloud.put(WebServiceDescription.REGISTER, new Handler() {
			@Override
			public JSONObject handle(JSONObject request) {
				String account = account(request);
				if (data.findUser(account) != null) {
					return StandInCloud.error(ERR_USER_EXISTS);
				}
				data.users.put(account, request);
				return StandInCloud.success();
			}
		});

		cloud.put(WebServiceDescription.LOGIN_METHOD, new Handler() {
			@Override
			public JSONObject handle(JSONObject request) {
				JSONObject user = data.findUser(request.getString("username"));
				if (user == null || !user.getString("passwd").equals(request.getString("passwd"))) {
					return StandInCloud.error(ERR_LOGIN);
				}
				String account = account(user);
				String sessionId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
				data.sessions.put(sessionId, account);
				String mobile = user.getString("mobile");
				JSONObject reply = StandInCloud.success();
				reply.put("sessionId", sessionId);
				reply.put("mobile", mobile);
				reply.put("email", user.getString("email"));
				reply.put("title", user.getString("name"));
				reply.put("sex", user.getString("gender"));
				reply.put("isBinding", isEmpty(mobile) ? "0" : "1");
				reply.put("device", data.hasDevice(account) ? "01" : "02");
				return reply;
			}
		});

		// The avatar: no user has sent one (no upload is answered yet), so it is unchanged ("0")
		// and the app shows its own default head.
		cloud.put(WebServiceDescription.GETUSERPHOTO_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject reply = StandInCloud.success();
				reply.put("email", request.getString("email"));
				reply.put("fileName", "");
				reply.put("isChange", "0");
				reply.put("photo", "");
				return reply;
			}
		});
	}

	/** A user's key: the mobile, or the e-mail when there is no mobile. */
	static String account(JSONObject user) {
		String mobile = user.getString("mobile");
		return isEmpty(mobile) ? user.getString("email") : mobile;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
