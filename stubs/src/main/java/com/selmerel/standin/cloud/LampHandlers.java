/*
 * Part of the stand-in for the vendor cloud (see StandInCloud): the Wi-Fi lamp calls (saved
 * colours, refresh, timers, breathing periods, call and SMS events, motion sensor). Colours are
 * kept on the user ("colors"), the rest on the lamp's device object ("alarms", "respires",
 * "events", "infrared"); a call about a lamp that is not bound to the session's account fails.
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.WebServiceDescription;

import java.util.List;

class LampHandlers {

	/** msg of a call about a device the account does not hold ("无效的设备"). */
	static final String ERR_DEVICE = "9984";
	/** msg of a change to a timer, period or event that is not there ("任务不存在"). */
	static final String ERR_TASK = "9990";
	/** Role of a user who may only look at a device (the app lets such users change nothing). */
	static final String VISITOR = "03";
	/** Body-infrared (motion sensor) attachment type. */
	static final String TYPE_INFRARED = "01010000";

	private static int lastIdentity;

	static void register(StandInCloud cloud) {
		final CloudData data = cloud.getData();

		// Saved colours of the user, by type (the lamp page asks for "3").
		cloud.put(WebServiceDescription.LAMP_QUERY_COLOR, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONArray colors = new JSONArray();
				for (JSONObject color : list(data.users.get(account), "colors")) {
					if (color.getString("type").equals(request.getString("type"))) {
						colors.add(color);
					}
				}
				JSONObject reply = StandInCloud.success();
				reply.put("colors", colors);
				return reply;
			}
		});

		cloud.put(WebServiceDescription.LAMP_ADD_COLOR, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject color = new JSONObject();
				color.put("identity", newIdentity());
				color.put("type", request.getString("type"));
				color.put("color", request.getJSONObject("color"));
				list(data.users.get(account), "colors").add(color);
				return StandInCloud.success();
			}
		});

		cloud.put(WebServiceDescription.LAMP_REMOVE_COLOR, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				return remove(list(data.users.get(account), "colors"), request);
			}
		});

		cloud.put(WebServiceDescription.LAMP_REFRESH, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = lamp(data, account, request.getString("deviceMac"), false);
				if (device == null) {
					return StandInCloud.error(ERR_DEVICE);
				}
				JSONObject lamp = DeviceHandlers.listed(device, data.roleOf(account, device));
				lamp.put("logCount", "0");
				lamp.put("model", device.getString("model"));
				lamp.put("color", device.getJSONObject("color"));
				lamp.put("recentlyTask", DeviceHandlers.noTask());
				JSONObject reply = StandInCloud.success();
				reply.put("device", lamp);
				return reply;
			}
		});

		cloud.put(WebServiceDescription.LAMP_QUERY_ALARM, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = lamp(data, account, request.getString("deviceMac"), false);
				if (device == null) {
					return StandInCloud.error(ERR_DEVICE);
				}
				JSONObject reply = StandInCloud.success();
				reply.put("alarms", list(device, "alarms"));
				return reply;
			}
		});

		cloud.put(WebServiceDescription.LAMP_ADD_ALARM, saveAlarm(data, true));
		cloud.put(WebServiceDescription.LAMP_MODIFY_ALARM, saveAlarm(data, false));

		cloud.put(WebServiceDescription.LAMP_REMOVE_ALARM, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = lamp(data, account, request.getString("deviceMac"), true);
				return device == null ? StandInCloud.error(ERR_DEVICE) : remove(list(device, "alarms"), request);
			}
		});

		cloud.put(WebServiceDescription.LAMP_QUERY_RESPIRE, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = lamp(data, account, request.getString("deviceMac"), false);
				if (device == null) {
					return StandInCloud.error(ERR_DEVICE);
				}
				JSONObject reply = StandInCloud.success();
				reply.put("deviceMac", device.getString("mac"));
				reply.put("respires", list(device, "respires"));
				return reply;
			}
		});

		// Every breathing period of the account's lamps, each with its lamp.
		cloud.put(WebServiceDescription.LAMP_QUERY_ALL_RESPIRE, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONArray respires = new JSONArray();
				for (JSONObject device : data.devicesOf(account, "02")) {
					for (JSONObject respire : list(device, "respires")) {
						JSONObject item = respire.clone();
						item.put("deviceMac", device.getString("mac"));
						respires.add(item);
					}
				}
				JSONObject reply = StandInCloud.success();
				reply.put("respires", respires);
				return reply;
			}
		});

		cloud.put(WebServiceDescription.LAMP_ADD_RESPIRE, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = lamp(data, account, request.getString("deviceMac"), true);
				if (device == null) {
					return StandInCloud.error(ERR_DEVICE);
				}
				JSONObject respire = copy(request, "onTime", "offTime", "number", "week", "isOnOff", "model", "ring",
						"users", "color1", "color2");
				respire.put("identity", newIdentity());
				list(device, "respires").add(respire);
				return StandInCloud.success();
			}
		});

		cloud.put(WebServiceDescription.LAMP_MODIFY_RESPIRE, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = lamp(data, account, request.getString("deviceMac"), true);
				if (device == null) {
					return StandInCloud.error(ERR_DEVICE);
				}
				List<JSONObject> respires = list(device, "respires");
				int index = indexOf(respires, request.getString("identity"));
				if (index < 0) {
					return StandInCloud.error(ERR_TASK);
				}
				respires.set(index, copy(request, "identity", "onTime", "offTime", "number", "week", "isOnOff", "model",
						"ring", "users", "color1", "color2"));
				return StandInCloud.success();
			}
		});

		cloud.put(WebServiceDescription.LAMP_REMOVE_RESPIRE, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = lamp(data, account, request.getString("deviceMac"), true);
				return device == null ? StandInCloud.error(ERR_DEVICE) : remove(list(device, "respires"), request);
			}
		});

		// Call and SMS events of the account's lamps; an empty deviceMac or typeCode asks for all.
		cloud.put(WebServiceDescription.LAMP_QUERY_EVENT_LIST, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				String mac = request.getString("deviceMac");
				String typeCode = request.getString("typeCode");
				JSONArray events = new JSONArray();
				for (JSONObject device : data.devicesOf(account, "02")) {
					if (mac == null || mac.length() == 0 || mac.equalsIgnoreCase(device.getString("mac"))) {
						for (JSONObject event : list(device, "events")) {
							if (typeCode == null || typeCode.length() == 0 || typeCode.equals(event.getString("typeCode"))) {
								events.add(event);
							}
						}
					}
				}
				JSONObject reply = StandInCloud.success();
				reply.put("events", events);
				return reply;
			}
		});

		cloud.put(WebServiceDescription.LAMP_ADD_EVENT, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = lamp(data, account, request.getString("deviceMac"), true);
				if (device == null) {
					return StandInCloud.error(ERR_DEVICE);
				}
				JSONObject event = copy(request, "typeCode", "onTime", "offTime", "number", "isOnOff", "color1", "color2");
				event.put("identity", newIdentity());
				event.put("deviceMac", device.getString("mac"));
				list(device, "events").add(event);
				return StandInCloud.success();
			}
		});

		// The change names the event only; it is looked up among the account's lamps.
		cloud.put(WebServiceDescription.LAMP_MODIFY_EVENT, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				for (JSONObject device : data.devicesOf(account, "02")) {
					List<JSONObject> events = list(device, "events");
					if (VISITOR.equals(data.roleOf(account, device))) {
						continue;
					}
					int index = indexOf(events, request.getString("identity"));
					if (index >= 0) {
						JSONObject event = events.get(index);
						event.putAll(copy(request, "onTime", "offTime", "number", "isOnOff", "color1", "color2"));
						return StandInCloud.success();
					}
				}
				return StandInCloud.error(ERR_TASK);
			}
		});

		// The motion sensors (body-infrared attachments) on the account's devices.
		cloud.put(WebServiceDescription.LAMP_GET_INFRARED_LIST, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONArray infrareds = new JSONArray();
				for (JSONObject device : data.devices.values()) {
					if (data.roleOf(account, device) != null) {
						for (JSONObject attachment : list(device, "attachments")) {
							if (TYPE_INFRARED.equals(attachment.getString("type"))) {
								JSONObject item = new JSONObject();
								item.put("did", attachment.getString("mac"));
								infrareds.add(item);
							}
						}
					}
				}
				JSONObject reply = StandInCloud.success();
				reply.put("infrareds", infrareds);
				return reply;
			}
		});

		// The lamp's motion setting; none saved yet is one with no sensor (dids empty).
		cloud.put(WebServiceDescription.LAMP_GET_INFRAREDINFO, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = lamp(data, account, request.getString("deviceMac"), false);
				if (device == null) {
					return StandInCloud.error(ERR_DEVICE);
				}
				JSONObject infrared = device.getJSONObject("infrared");
				if (infrared == null) {
					infrared = new JSONObject();
					infrared.put("dids", new JSONArray());
				}
				JSONObject reply = StandInCloud.success();
				reply.put("deviceMac", device.getString("mac"));
				reply.put("infrared", infrared);
				return reply;
			}
		});

		cloud.put(WebServiceDescription.LAMP_SAVE_INFRARED, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = lamp(data, account, request.getString("deviceMac"), true);
				if (device == null) {
					return StandInCloud.error(ERR_DEVICE);
				}
				device.put("infrared", copy(request, "dids", "enable", "onTime", "offTime", "color", "delay"));
				return StandInCloud.success();
			}
		});
	}

	/** The app names a new timer's identity itself; a change replaces the timer of that identity. */
	private static Handler saveAlarm(final CloudData data, final boolean add) {
		return new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = lamp(data, account, request.getString("deviceMac"), true);
				if (device == null) {
					return StandInCloud.error(ERR_DEVICE);
				}
				JSONObject alarm = request.getJSONObject("alarmInfo");
				List<JSONObject> alarms = list(device, "alarms");
				int index = indexOf(alarms, alarm.getString("identity"));
				if (index >= 0) {
					alarms.set(index, alarm);
				} else if (add) {
					alarms.add(alarm);
				} else {
					return StandInCloud.error(ERR_TASK);
				}
				return StandInCloud.success();
			}
		};
	}

	/** The account's lamp of that mac, one it may change if write; null if there is none. */
	static JSONObject lamp(CloudData data, String account, String mac, boolean write) {
		JSONObject device = data.device(mac);
		String role = device == null || !"02".equals(device.getString("type")) ? null : data.roleOf(account, device);
		return role == null || (write && VISITOR.equals(role)) ? null : device;
	}

	/** The list kept under key in o (its items are objects), made empty on first use. */
	@SuppressWarnings("unchecked")
	static List<JSONObject> list(JSONObject o, String key) {
		if (!o.containsKey(key)) {
			o.put(key, new JSONArray());
		}
		return (List<JSONObject>) (List<?>) o.getJSONArray(key);
	}

	private static synchronized String newIdentity() {
		return String.valueOf(++lastIdentity);
	}

	private static int indexOf(List<JSONObject> items, String identity) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getString("identity").equals(identity)) {
				return i;
			}
		}
		return -1;
	}

	/** Removes the items of the request's identityList; an identity not there fails the whole call. */
	private static JSONObject remove(List<JSONObject> items, JSONObject request) {
		JSONArray identities = request.getJSONArray("identityList");
		for (int i = 0; i < identities.size(); i++) {
			if (indexOf(items, identities.getString(i)) < 0) {
				return StandInCloud.error(ERR_TASK);
			}
		}
		for (int i = 0; i < identities.size(); i++) {
			items.remove(indexOf(items, identities.getString(i)));
		}
		return StandInCloud.success();
	}

	/** The keys of the request; a colour the app left empty ("" for null) is left out. */
	private static JSONObject copy(JSONObject request, String... keys) {
		JSONObject item = new JSONObject();
		for (String key : keys) {
			Object value = request.get(key);
			if (!key.startsWith("color") || value instanceof JSONObject) {
				item.put(key, value);
			}
		}
		return item;
	}
}
