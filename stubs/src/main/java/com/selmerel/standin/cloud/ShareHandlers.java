/*
 * Part of the stand-in for the vendor cloud (see StandInCloud): sharing a device (EaUser2roleService)
 * and its log (EaLogService). A device's users other than the account it is bound to are kept in
 * its "users" ([{tel, role}]); role "02" is an admin, "03" a guest. What the cloud would push to a
 * user (an application for the admin role, an approval) is kept in CloudData.pushes, from where a
 * run hands it to the push stand-in (cn.jpush).
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.WebServiceDescription;

import java.text.SimpleDateFormat;
import java.util.Date;

class ShareHandlers {

	/** msg when the user named is not registered. */
	static final String ERR_NO_USER = "9993";
	/** msg when the session's user may not do this to the device. */
	static final String ERR_RIGHT = "9991";
	/** msg when the device is not known or not the user's. */
	static final String ERR_DEVICE = "9984";
	/** A device user's roles: admin, guest. */
	static final String ROLE_ADMIN = "02";
	static final String ROLE_GUEST = "03";

	static void register(StandInCloud cloud) {
		final CloudData data = cloud.getData();

		// Adds a user to the device as an admin, or makes a guest who applied an admin.
		cloud.put(WebServiceDescription.ADDUSER_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = data.devices.get(request.getString("deviceMac"));
				if (device == null || data.roleOf(account, device) == null) {
					return StandInCloud.error(ERR_DEVICE);
				}
				if (ROLE_GUEST.equals(data.roleOf(account, device))) {
					return StandInCloud.error(ERR_RIGHT);
				}
				JSONObject user = data.findUser(request.getString("userName"));
				if (user == null) {
					return StandInCloud.error(ERR_NO_USER);
				}
				String tel = UserHandlers.account(user);
				String role = data.roleOf(tel, device);
				if (role == null) {
					JSONObject shared = new JSONObject();
					shared.put("tel", tel);
					shared.put("role", ROLE_ADMIN);
					users(device).add(shared);
				} else if (ROLE_GUEST.equals(role)) {
					shared(device, tel).put("role", ROLE_ADMIN);
					push(data, tel, "applyOK", device, tel, "您已成为" + device.getString("name") + "的管理员");
				}
				log(data, device, account, "添加用户" + tel);
				JSONObject reply = StandInCloud.success();
				reply.put("tel", tel);
				reply.put("name", user.getString("name"));
				reply.put("rolecode", data.roleOf(tel, device));
				return reply;
			}
		});

		// The super admin hands the device over to one of its users and becomes an admin.
		cloud.put(WebServiceDescription.POWERMOVE_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = data.devices.get(request.getString("deviceMac"));
				if (device == null || data.roleOf(account, device) == null) {
					return StandInCloud.error(ERR_DEVICE);
				}
				String to = request.getString("toUser");
				JSONObject shared = shared(device, to);
				if (!DeviceHandlers.ROLE_OWNER.equals(data.roleOf(account, device)) || shared == null) {
					return StandInCloud.error(ERR_RIGHT);
				}
				device.put("owner", to);
				shared.put("tel", account);
				shared.put("role", ROLE_ADMIN);
				log(data, device, account, "转移管理权限给" + to);
				return StandInCloud.success();
			}
		});

		cloud.put(WebServiceDescription.DELETEUSER_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = data.devices.get(request.getString("deviceMac"));
				if (device == null || data.roleOf(account, device) == null) {
					return StandInCloud.error(ERR_DEVICE);
				}
				if (!DeviceHandlers.ROLE_OWNER.equals(data.roleOf(account, device))) {
					return StandInCloud.error(ERR_RIGHT);
				}
				JSONArray names = request.getJSONArray("users");
				for (int i = 0; i < names.size(); i++) {
					if (shared(device, names.getString(i)) == null) {
						return StandInCloud.error(ERR_NO_USER);
					}
				}
				for (int i = 0; i < names.size(); i++) {
					users(device).remove(shared(device, names.getString(i)));
					log(data, device, account, "删除用户" + names.getString(i));
				}
				return StandInCloud.success();
			}
		});

		// A guest applies to be an admin: the super admin gets a push.
		cloud.put(WebServiceDescription.APPLYUSER_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = data.devices.get(request.getString("deviceMac"));
				if (device == null || data.roleOf(account, device) == null) {
					return StandInCloud.error(ERR_DEVICE);
				}
				JSONObject user = data.users.get(account);
				push(data, device.getString("owner"), "applyUser", device, account,
						user.getString("name") + "(" + account + ")申请成为" + device.getString("name") + "的管理员");
				log(data, device, account, "申请成为管理员");
				return StandInCloud.success();
			}
		});

		// The device's log, newest first.
		cloud.put(WebServiceDescription.DEVICELOG, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = data.devices.get(request.getString("deviceMac"));
				if (device == null || data.roleOf(account, device) == null) {
					return StandInCloud.error(ERR_DEVICE);
				}
				JSONArray entries = device.getJSONArray("log");
				JSONArray page = new JSONArray();
				for (int i = entries == null ? -1 : entries.size() - 1; i >= 0; i--) {
					page.add(entries.get(i));
				}
				JSONObject reply = StandInCloud.success();
				reply.put("appendix", page);
				return reply;
			}
		});
	}

	private static JSONArray users(JSONObject device) {
		if (!device.containsKey("users")) {
			device.put("users", new JSONArray());
		}
		return device.getJSONArray("users");
	}

	private static JSONObject shared(JSONObject device, String tel) {
		for (int i = 0; i < users(device).size(); i++) {
			if (users(device).getJSONObject(i).getString("tel").equals(tel)) {
				return users(device).getJSONObject(i);
			}
		}
		return null;
	}

	/** A push to the user (JPush alias: the account) with the extras that PushManager reads. */
	private static void push(CloudData data, String to, String op, JSONObject device, String mobile, String alert) {
		JSONObject extra = new JSONObject();
		extra.put("op", op);
		extra.put("mac", device.getString("mac"));
		extra.put("mobile", mobile);
		JSONObject push = new JSONObject();
		push.put("alias", to);
		push.put("alert", alert);
		push.put("extra", extra.toJSONString());
		data.pushes.add(push);
	}

	private static void log(CloudData data, JSONObject device, String account, String msg) {
		if (!device.containsKey("log")) {
			device.put("log", new JSONArray());
		}
		JSONArray log = device.getJSONArray("log");
		JSONObject entry = new JSONObject();
		entry.put("id", String.valueOf(log.size() + 1));
		entry.put("name", data.users.get(account).getString("name"));
		entry.put("email", account);
		entry.put("msg", msg);
		entry.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		log.add(entry);
	}
}
