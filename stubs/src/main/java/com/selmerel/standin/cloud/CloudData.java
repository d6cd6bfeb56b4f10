/*
 * Part of the stand-in for the vendor cloud (see StandInCloud): what the app has sent, kept in
 * memory, and the users and devices of the seed file.
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CloudData {

	/** Registered users by account (the mobile, or the e-mail without one), as registration sent them. */
	public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** sessionId -> account of the signed-in user. */
	public final Map<String, String> sessions = new HashMap<String, String>();
	/** Sessions ended by a sign-in of the same account on another phone (answered "9997"). */
	public final java.util.Set<String> endedSessions = new java.util.HashSet<String>();
	/** sessionId -> the phone (ens) that signed in. */
	public final Map<String, String> sessionPhones = new HashMap<String, String>();
	/** account -> what the user did, newest last ({msg, time}). */
	public final Map<String, List<JSONObject>> logs = new HashMap<String, List<JSONObject>>();
	/** Feedback sent by users ({userName, mobilePhone, message}). */
	public final List<JSONObject> advices = new ArrayList<JSONObject>();
	/** mobile (or account) -> the last code, or new password, sent to it by SMS. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Devices by mac; a device bound to a user has "owner" = the user's account. */
	public final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>();
	/** Pushes the cloud has sent, oldest first: {alias (the account), alert, extra (JSON text)}. */
	public final List<JSONObject> pushes = new ArrayList<JSONObject>();
	/** Timers by device mac (a box) or mac + "/" + jack number (a socket jack), in the order added. */
	public final Map<String, List<JSONObject>> alarms = new HashMap<String, List<JSONObject>>();
	/** IR remotes as the app syncs them (JsonConControlInfo), each with "owner" = account or "socket" = mac. */
	public final JSONArray remotes;
	/** Remote templates by type (code1) and the brand code library (code, official, text2, text3, keys). */
	public final JSONArray templates;
	public final JSONArray codes;
	/** Scenes by sceneId, as the app saved them, with "owner" = the user's account. */
	public final Map<String, JSONObject> scenes = new LinkedHashMap<String, JSONObject>();
	/** The newest program the cloud offers (version, context = notes, file = the APK bytes); null: none. */
	public JSONObject program;
	/** The advert the cloud shows at start (fileName, photo = the picture's bytes); null: none. */
	public JSONObject advert;

	CloudData(File seed) throws IOException {
		InputStream in = new FileInputStream(seed);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bytes.write(buf, 0, n);
		}
		in.close();
		JSONObject seedData = JSON.parseObject(bytes.toString("UTF-8"));
		JSONArray seedUsers = seedData.getJSONArray("users");
		for (int i = 0; i < seedUsers.size(); i++) {
			JSONObject user = seedUsers.getJSONObject(i);
			users.put(UserHandlers.account(user), user);
		}
		JSONArray list = seedData.getJSONArray("devices");
		for (int i = 0; i < list.size(); i++) {
			JSONObject device = list.getJSONObject(i);
			devices.put(device.getString("mac"), device);
		}
		remotes = seedData.containsKey("remotes") ? seedData.getJSONArray("remotes") : new JSONArray();
		templates = seedData.containsKey("templates") ? seedData.getJSONArray("templates") : new JSONArray();
		codes = seedData.containsKey("codes") ? seedData.getJSONArray("codes") : new JSONArray();
		JSONArray seedScenes = seedData.getJSONArray("scenes");
		for (int i = 0; seedScenes != null && i < seedScenes.size(); i++) {
			scenes.put(seedScenes.getJSONObject(i).getString("sceneId"), seedScenes.getJSONObject(i));
		}
	}

	/** The user whose account, mobile or e-mail is name; null if none. */
	public JSONObject findUser(String name) {
		for (Map.Entry<String, JSONObject> e : users.entrySet()) {
			JSONObject user = e.getValue();
			if (e.getKey().equals(name) || name.equals(user.getString("mobile")) || name.equals(user.getString("email"))) {
				return user;
			}
		}
		return null;
	}

	/** The devices bound to the account whose type is one of types, in seed order. */
	public List<JSONObject> devicesOf(String account, String... types) {
		List<JSONObject> owned = new ArrayList<JSONObject>();
		for (JSONObject device : devices.values()) {
			if (roleOf(account, device) != null && Arrays.asList(types).contains(device.getString("type"))) {
				owned.add(device);
			}
		}
		return owned;
	}

	/** The device whose mac is mac in any case; null if none. */
	public JSONObject device(String mac) {
		for (JSONObject device : devices.values()) {
			if (device.getString("mac").equalsIgnoreCase(mac)) {
				return device;
			}
		}
		return null;
	}

	public boolean hasDevice(String account) {
		for (JSONObject device : devices.values()) {
			if (roleOf(account, device) != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The account's role on the device: "01" (super admin) for the account it is bound to, else
	 * the role its "users" ([{tel, role}]) give; null if the account is not a user of it.
	 */
	public String roleOf(String account, JSONObject device) {
		if (account.equals(device.getString("owner"))) {
			return DeviceHandlers.ROLE_OWNER;
		}
		JSONArray shared = device.getJSONArray("users");
		for (int i = 0; shared != null && i < shared.size(); i++) {
			if (account.equals(shared.getJSONObject(i).getString("tel"))) {
				return shared.getJSONObject(i).getString("role");
			}
		}
		return null;
	}

	/** The account's scene of that id; null if there is none. */
	public JSONObject sceneOf(String account, String sceneId) {
		JSONObject scene = sceneId == null ? null : scenes.get(sceneId);
		return scene != null && account.equals(scene.getString("owner")) ? scene : null;
	}

	/** The type of the attachment with that mac on any device ("attachments"); "" if none. */
	public String attachmentType(String mac) {
		for (JSONObject device : devices.values()) {
			JSONArray attachments = device.getJSONArray("attachments");
			for (int i = 0; attachments != null && i < attachments.size(); i++) {
				if (attachments.getJSONObject(i).getString("mac").equals(mac)) {
					return attachments.getJSONObject(i).getString("type");
				}
			}
		}
		return "";
	}
}
