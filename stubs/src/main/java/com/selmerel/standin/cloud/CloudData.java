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
	/** mobile -> the last registration code sent to it. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Devices by mac; a device bound to a user has "owner" = the user's account. */
	public final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>();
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
			if (account.equals(device.getString("owner")) && Arrays.asList(types).contains(device.getString("type"))) {
				owned.add(device);
			}
		}
		return owned;
	}

	public boolean hasDevice(String account) {
		for (JSONObject device : devices.values()) {
			if (account.equals(device.getString("owner"))) {
				return true;
			}
		}
		return false;
	}
}
