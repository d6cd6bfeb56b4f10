/*
 * Part of the stand-in for the vendor cloud (see StandInCloud): the device lists that the main
 * screen loads when it starts (boxes, lamps, cameras, sockets) and the users of a device, computed
 * from the devices bound to the session's account.
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.WebServiceDescription;

class DeviceHandlers {

	/** Device role of the account a device is bound to (admin). */
	static final String ROLE_OWNER = "01";
	/** State of a device the seed gives none: off, unlocked. */
	static final String DEFAULT_STATE = "02,04";

	static void register(StandInCloud cloud) {
		final CloudData data = cloud.getData();

		// Smart boxes and the other devices that are neither lamp, socket nor camera.
		cloud.put(WebServiceDescription.RENOVATE_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONArray list = new JSONArray();
				for (JSONObject device : data.devicesOf(account, "01", "05", "14", "16", "18")) {
					JSONObject box = listed(device, data.roleOf(account, device));
					box.put("type", device.getString("type"));
					box.put("isTop", 0);
					box.put("recentlyTask", TimerHandlers.nextTask(data, device.getString("mac")));
					list.add(box);
				}
				return devices(list);
			}
		});

		cloud.put(WebServiceDescription.LAMP_RENOVATE, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONArray list = new JSONArray();
				for (JSONObject device : data.devicesOf(account, "02")) {
					JSONObject lamp = listed(device, data.roleOf(account, device));
					lamp.put("model", device.getString("model"));
					lamp.put("color", device.getJSONObject("color"));
					lamp.put("recentlyTask", noTask());
					list.add(lamp);
				}
				return devices(list);
			}
		});

		cloud.put(WebServiceDescription.CAMERA_REFRESH_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONArray list = new JSONArray();
				for (JSONObject device : data.devicesOf(account, "13")) {
					JSONObject camera = new JSONObject();
					camera.put("deviceUid", device.getString("mac"));
					camera.put("devicePwd", device.getString("password"));
					camera.put("name", device.getString("name"));
					camera.put("remark", text(device, "remark"));
					camera.put("place", text(device, "place"));
					camera.put("floor", text(device, "floor"));
					camera.put("role", ROLE_OWNER);
					list.add(camera);
				}
				return devices(list);
			}
		});

		cloud.put(WebServiceDescription.SOCKET_RENOVATE_EASOCKET, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONArray list = new JSONArray();
				for (JSONObject device : data.devicesOf(account, "11")) {
					list.add(listedSocket(data, device, data.roleOf(account, device)));
				}
				return devices(list);
			}
		});

		// The users of a device: the account it is bound to, then those it is shared with.
		cloud.put(WebServiceDescription.GETUSERLIST_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONArray users = new JSONArray();
				for (JSONObject device : data.devices.values()) {
					String owner = device.getString("owner");
					if (owner != null && device.getString("mac").equalsIgnoreCase(request.getString("deviceMac"))) {
						JSONObject user = new JSONObject();
						user.put("tel", owner);
						user.put("name", data.users.get(owner).getString("name"));
						user.put("rolecode", ROLE_OWNER);
						users.add(user);
						JSONArray shared = device.getJSONArray("users");
						for (int i = 0; shared != null && i < shared.size(); i++) {
							String tel = shared.getJSONObject(i).getString("tel");
							user = new JSONObject();
							user.put("tel", tel);
							user.put("name", data.users.get(tel).getString("name"));
							user.put("rolecode", shared.getJSONObject(i).getString("role"));
							users.add(user);
						}
					}
				}
				JSONObject reply = StandInCloud.success();
				reply.put("users", users);
				return reply;
			}
		});
	}

	/** A socket with its jacks, as the socket list and its refresh give it; role: the account's role on it. */
	static JSONObject listedSocket(CloudData data, JSONObject device, String role) {
		JSONObject socket = listed(device, role);
		socket.put("controls", RemoteHandlers.socketControls(data, device.getString("mac")));
		JSONArray jacks = new JSONArray();
		JSONArray seedJacks = device.getJSONArray("jacks");
		for (int i = 0; seedJacks != null && i < seedJacks.size(); i++) {
			JSONObject seedJack = seedJacks.getJSONObject(i);
			JSONObject jack = new JSONObject();
			jack.put("socketJackNumber", seedJack.getString("number"));
			jack.put("name", seedJack.getString("name"));
			jack.put("jackState", text(seedJack, "state"));
			jack.put("photo", text(seedJack, "fileName"));
			jack.put("recentlyTask", TimerHandlers.nextTask(data, device.getString("mac") + "/" + seedJack.getString("number")));
			jacks.add(jack);
		}
		socket.put("jack", jacks);
		return socket;
	}

	/** The fields that the box, lamp and socket lists share; role: the account's role on it. */
	static JSONObject listed(JSONObject device, String role) {
		JSONObject item = new JSONObject();
		item.put("mac", device.getString("mac"));
		item.put("name", device.getString("name"));
		item.put("remark", text(device, "remark"));
		item.put("deviceType", text(device, "deviceType"));
		item.put("deviceState", device.containsKey("state") ? device.getString("state") : DEFAULT_STATE);
		item.put("place", text(device, "place"));
		item.put("floor", text(device, "floor"));
		item.put("role", role);
		// the first of its attachments; an empty mac when it has none
		JSONArray attachments = device.getJSONArray("attachments");
		JSONObject attachment = attachments == null || attachments.isEmpty() ? new JSONObject() : attachments.getJSONObject(0);
		JSONObject appendix = new JSONObject();
		appendix.put("mac", text(attachment, "mac"));
		appendix.put("type", text(attachment, "type"));
		appendix.put("begin", text(attachment, "pushBegin"));
		appendix.put("end", text(attachment, "pushEnd"));
		item.put("appendix", appendix);
		return item;
	}

	/** recentlyTask when no timer is set (JsonDeviceTaskRetInfo's defaults). */
	static JSONObject noTask() {
		JSONObject task = new JSONObject();
		task.put("cmd", "000000");
		task.put("time", "00:00:00");
		return task;
	}

	private static String text(JSONObject o, String key) {
		return o.containsKey(key) ? o.getString(key) : "";
	}

	private static JSONObject devices(JSONArray list) {
		JSONObject reply = StandInCloud.success();
		reply.put("devices", list);
		return reply;
	}
}
