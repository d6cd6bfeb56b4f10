/*
 * Part of the stand-in for the vendor cloud (see StandInCloud): registration, sign-in (also by
 * QQ, WeChat or Weibo), password reset, the user's data, avatar, mobile binding and log
 * (EaUserService, EaLogService) and feedback (EaRecordService). Passwords are kept as the app
 * sends them (MD5); SMS codes are printed and kept in CloudData.smsCodes.
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.MD5Util;
import com.selmerel.commons.WebServiceDescription;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class UserHandlers {

	/** msg of a failed sign-in: unknown user or wrong password. */
	public static final String ERR_LOGIN = "9999";
	/** msg when the mobile or e-mail is registered already. */
	public static final String ERR_USER_EXISTS = "9998";
	/** msg of a bad request (a required field empty). */
	public static final String ERR_PARAM = "9995";
	/** msg of a wrong or unknown SMS code. */
	public static final String ERR_CODE = "9994";
	/** msg when no user has that mobile or e-mail. */
	public static final String ERR_NO_USER = "9993";
	/** msg when the password sent is not the user's. */
	public static final String ERR_OLD_PASSWORD = "9992";
	/** msg when the mobile belongs to another user. */
	public static final String ERR_MOBILE_BOUND = "9987";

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
				return signIn(data, user, request.getString("ens"));
			}
		});

		// QQ, WeChat or Weibo: the user that open id belongs to, or a new one whose account is "O"
		// and the open id (the app shows no mobile or e-mail for such accounts).
		cloud.put(WebServiceDescription.LOGIN_OTHER_METHOD, new Handler() {
			@Override
			public JSONObject handle(JSONObject request) {
				String openid = request.getString("openid");
				JSONObject user = null;
				for (JSONObject u : data.users.values()) {
					if (u.containsKey("openids") && u.getJSONArray("openids").contains(openid)) {
						user = u;
					}
				}
				if (user == null) {
					user = new JSONObject();
					user.put("openids", new JSONArray(Arrays.<Object> asList(openid)));
					user.put("mobile", "O" + openid);
					user.put("email", "");
					user.put("name", request.getString("name"));
					user.put("gender", request.getString("gender"));
					data.users.put(account(user), user);
				}
				return signIn(data, user, request.getString("ens"));
			}
		});

		// "Forgot password": a code by SMS to a registered mobile, then the new password with it.
		cloud.put(WebServiceDescription.FORGET_PWD_VERIFY_SMS, new Handler() {
			@Override
			public JSONObject handle(JSONObject request) {
				String mobile = request.getString("mobile");
				if (data.findUser(mobile) == null) {
					return StandInCloud.error(ERR_NO_USER);
				}
				return sendCode(data, random, mobile);
			}
		});
		cloud.put(WebServiceDescription.FORGET_PWD_SMS, new Handler() {
			@Override
			public JSONObject handle(JSONObject request) {
				String mobile = request.getString("mobile");
				JSONObject user = data.findUser(mobile);
				if (user == null) {
					return StandInCloud.error(ERR_NO_USER);
				}
				if (!request.getString("verCode").equals(data.smsCodes.get(mobile))) {
					return StandInCloud.error(ERR_CODE);
				}
				data.smsCodes.remove(mobile);
				user.put("passwd", request.getString("passwd"));
				return StandInCloud.success();
			}
		});

		// Other languages: the cloud sets a new password and sends it to the user's mobile or e-mail.
		cloud.put(WebServiceDescription.RESETPASSWORD_METHOD, new Handler() {
			@Override
			public JSONObject handle(JSONObject request) {
				JSONObject user = data.findUser(request.getString("userName"));
				if (user == null) {
					return StandInCloud.error(ERR_NO_USER);
				}
				String password = String.valueOf(100000 + random.nextInt(900000));
				user.put("passwd", MD5Util.encrypt(password));
				data.smsCodes.put(request.getString("userName"), password);
				System.out.println("stand-in cloud: new password to " + request.getString("userName") + ": " + password);
				return StandInCloud.success();
			}
		});

		cloud.put(WebServiceDescription.UPDATEUSER_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject user = data.users.get(account);
				String email = request.getString("email");
				JSONObject other = isEmpty(email) ? null : data.findUser(email);
				if (other != null && other != user) {
					return StandInCloud.error(ERR_USER_EXISTS);
				}
				user.put("name", request.getString("title"));
				user.put("gender", request.getString("sex"));
				user.put("email", email);
				log(data, account, "updateUser " + request.getString("title"));
				return StandInCloud.success();
			}
		});

		cloud.put(WebServiceDescription.UPDATEUSERPHOTO_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				// a template head comes by name only (an empty photo)
				JSONObject user = data.users.get(account);
				user.put("photoName", request.getString("fileName"));
				user.put("photo", request.getString("photo"));
				log(data, account, "updateUserPhoto " + request.getString("fileName"));
				return StandInCloud.success();
			}
		});

		// Binding a mobile: the password, then the code sent by SMS to the new number.
		cloud.put(WebServiceDescription.BIND_SECURITYCODE, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				String mobile = request.getString("newMobile");
				if (!data.users.get(account).getString("passwd").equals(request.getString("passwd"))) {
					return StandInCloud.error(ERR_OLD_PASSWORD);
				}
				if (data.findUser(mobile) != null) {
					return StandInCloud.error(ERR_MOBILE_BOUND);
				}
				return sendCode(data, random, mobile);
			}
		});
		cloud.put(WebServiceDescription.BIND_COMMIT, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				String mobile = request.getString("newMobile");
				if (!request.getString("verCode").equals(data.smsCodes.get(mobile))) {
					return StandInCloud.error(ERR_CODE);
				}
				data.smsCodes.remove(mobile);
				data.users.get(account).put("mobile", mobile);
				log(data, account, "mobileBinding " + mobile);
				return StandInCloud.success();
			}
		});

		// What the user did, newest first, at most pageSize entries.
		cloud.put(WebServiceDescription.MYLOG_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				List<JSONObject> mine = data.logs.containsKey(account) ? data.logs.get(account) : new ArrayList<JSONObject>();
				JSONArray logs = new JSONArray();
				int size = isEmpty(request.getString("pageSize")) ? mine.size() : request.getIntValue("pageSize");
				for (int i = mine.size() - 1; i >= 0 && logs.size() < size; i--) {
					logs.add(mine.get(i));
				}
				JSONObject reply = StandInCloud.success();
				reply.put("logs", logs);
				return reply;
			}
		});

		cloud.put(WebServiceDescription.ADVICE_METHOD, new Handler() {
			@Override
			public JSONObject handle(JSONObject request) {
				if (isEmpty(request.getString("message"))) {
					return StandInCloud.error(ERR_PARAM);
				}
				data.advices.add(request);
				return StandInCloud.success();
			}
		});

		// The avatar the user sent last; "isChange" 0 when the app has that one already (or there is none).
		cloud.put(WebServiceDescription.GETUSERPHOTO_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject user = data.users.get(account);
				String photoName = user.getString("photoName");
				boolean changed = !isEmpty(photoName) && !photoName.equals(request.getString("fileName"));
				JSONObject reply = StandInCloud.success();
				reply.put("email", request.getString("email"));
				reply.put("fileName", changed ? photoName : "");
				reply.put("isChange", changed ? "1" : "0");
				reply.put("photo", changed ? user.getString("photo") : "");
				return reply;
			}
		});
	}

	/** A new session for the user on that phone; the account's sessions on other phones end. */
	private static JSONObject signIn(CloudData data, JSONObject user, String ens) {
		String account = accountOf(data, user);
		for (Map.Entry<String, String> e : data.sessions.entrySet()) {
			if (e.getValue().equals(account) && !String.valueOf(ens).equals(data.sessionPhones.get(e.getKey()))) {
				data.endedSessions.add(e.getKey());
			}
		}
		String sessionId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		data.sessions.put(sessionId, account);
		data.sessionPhones.put(sessionId, String.valueOf(ens));
		log(data, account, "userLogin");
		String mobile = user.getString("mobile");
		JSONObject reply = StandInCloud.success();
		reply.put("sessionId", sessionId);
		reply.put("mobile", mobile);
		reply.put("email", user.getString("email"));
		reply.put("title", user.getString("name"));
		reply.put("sex", user.getString("gender"));
		reply.put("isBinding", isEmpty(mobile) || mobile.startsWith("O") ? "0" : "1");
		reply.put("device", data.hasDevice(account) ? "01" : "02");
		return reply;
	}

	/** The key of the user in CloudData.users. */
	static String accountOf(CloudData data, JSONObject user) {
		for (Map.Entry<String, JSONObject> e : data.users.entrySet()) {
			if (e.getValue() == user) {
				return e.getKey();
			}
		}
		return account(user);
	}

	/** Sends a six-digit code by SMS to the mobile (kept in CloudData.smsCodes). */
	private static JSONObject sendCode(CloudData data, Random random, String mobile) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		data.smsCodes.put(mobile, code);
		System.out.println("stand-in cloud: SMS code to " + mobile + ": " + code);
		return StandInCloud.success();
	}

	private static void log(CloudData data, String account, String msg) {
		if (!data.logs.containsKey(account)) {
			data.logs.put(account, new ArrayList<JSONObject>());
		}
		JSONObject entry = new JSONObject();
		entry.put("msg", msg);
		entry.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		data.logs.get(account).add(entry);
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
