/*
 * Part of the stand-in for the vendor cloud (see StandInCloud): switching devices through the
 * cloud (boxes and Mango devices, lamps, socket jacks) and reading one device's state back. The
 * cloud commands the device, so a switch changes the device JSON that the device stand-in on the
 * LAN (com.selmerel.standin.device) shares. An admin of a device (role 01 or 02) may switch it
 * through the cloud; a plain user (03) only on the device's own network; any user may read it.
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.WebServiceDescription;

import java.util.ArrayList;
import java.util.List;

class SwitchHandlers {

	/** The role of a plain user of a device. */
	static final String ROLE_USER = "03";
	/** msg: no right to operate the device (the tip "no permission"). */
	static final String ERR_NO_RIGHT = "9991";
	/** msg: the cloud knows no such device. */
	static final String ERR_INVALID_DEVICE = "9984";

	static void register(StandInCloud cloud) {
		final CloudData data = cloud.getData();

		// docode 01 on, 02 off, 03 lock, 04 unlock.
		cloud.put(WebServiceDescription.OPERATE_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				return operate(data, account, request, null);
			}
		});

		// As OPERATE_METHOD; docode 05 turns the lamp on in the request's colour.
		cloud.put(WebServiceDescription.LAMP_OPERATE, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				return operate(data, account, request, request.getJSONObject("color"));
			}
		});

		// operateType 03 lock, 04 unlock; otherwise docode has one character a jack (1 on, 2 off, 0 as it is).
		cloud.put(WebServiceDescription.SOCKET_OPERATE, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				List<JSONObject> devices = new ArrayList<JSONObject>();
				JSONObject refused = owned(data, account, request.getJSONArray("deviceMacs"), devices);
				if (refused != null) {
					return refused;
				}
				String operateType = request.getString("operateType");
				String docode = request.getString("docode");
				for (JSONObject device : devices) {
					synchronized (device) {
						if ("03".equals(operateType) || "04".equals(operateType)) {
							device.put("state", power(device) + "," + operateType);
						} else {
							JSONArray jacks = device.getJSONArray("jacks");
							for (int i = 0; jacks != null && i < docode.length() && i < jacks.size(); i++) {
								char c = docode.charAt(i);
								if (c == '1' || c == '2') {
									jacks.getJSONObject(i).put("state", "0" + c);
								}
							}
						}
					}
				}
				JSONObject reply = StandInCloud.success();
				reply.put("operateType", operateType);
				reply.put("docode", docode);
				reply.put("deviceMacs", request.getJSONArray("deviceMacs"));
				return reply;
			}
		});

		// One box or Mango device as the list gives it, with its log count.
		cloud.put(WebServiceDescription.REFRESHDEVICE_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = data.device(request.getString("deviceMac"));
				if (device == null) {
					return StandInCloud.error(ERR_INVALID_DEVICE);
				}
				if (data.roleOf(account, device) == null) {
					return StandInCloud.error(ERR_NO_RIGHT);
				}
				JSONObject item;
				synchronized (device) {
					item = DeviceHandlers.listed(device, data.roleOf(account, device));
				}
				item.put("logCount", "0");
				item.put("recentlyTask", TimerHandlers.nextTask(data, device.getString("mac")));
				JSONObject reply = StandInCloud.success();
				reply.put("device", item);
				return reply;
			}
		});

		// One socket as the list gives it, with its jacks.
		cloud.put(WebServiceDescription.SOCKET_REFRESH_EASOCKET, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = data.device(request.getString("deviceMac"));
				if (device == null) {
					return StandInCloud.error(ERR_INVALID_DEVICE);
				}
				if (data.roleOf(account, device) == null) {
					return StandInCloud.error(ERR_NO_RIGHT);
				}
				JSONObject reply;
				synchronized (device) {
					reply = DeviceHandlers.listedSocket(data, device, data.roleOf(account, device));
				}
				reply.putAll(StandInCloud.success());
				return reply;
			}
		});
	}

	static JSONObject operate(CloudData data, String account, JSONObject request, JSONObject color) {
		List<JSONObject> devices = new ArrayList<JSONObject>();
		JSONObject refused = owned(data, account, request.getJSONArray("deviceMacs"), devices);
		if (refused != null) {
			return refused;
		}
		String docode = request.getString("docode");
		for (JSONObject device : devices) {
			synchronized (device) {
				String power = power(device);
				String lock = lock(device);
				if ("01".equals(docode) || "02".equals(docode)) {
					power = docode;
				} else if ("03".equals(docode) || "04".equals(docode)) {
					lock = docode;
				} else if ("05".equals(docode) && color != null) {
					power = "01";
					device.put("color", color);
				}
				device.put("state", power + "," + lock);
			}
		}
		JSONObject reply = StandInCloud.success();
		reply.put("docode", docode);
		reply.put("deviceMacs", request.getJSONArray("deviceMacs"));
		return reply;
	}

	/** Puts the devices of macs into devices; the error reply if one is unknown or the account may not switch it. */
	private static JSONObject owned(CloudData data, String account, JSONArray macs, List<JSONObject> devices) {
		for (int i = 0; macs != null && i < macs.size(); i++) {
			JSONObject device = data.device(macs.getString(i));
			if (device == null) {
				return StandInCloud.error(ERR_INVALID_DEVICE);
			}
			String role = data.roleOf(account, device);
			if (role == null || ROLE_USER.equals(role)) {
				return StandInCloud.error(ERR_NO_RIGHT);
			}
			devices.add(device);
		}
		return null;
	}

	private static String power(JSONObject device) {
		return state(device).split(",")[0];
	}

	private static String lock(JSONObject device) {
		String[] parts = state(device).split(",");
		return parts.length > 1 ? parts[1] : "04";
	}

	private static String state(JSONObject device) {
		return device.containsKey("state") ? device.getString("state") : DeviceHandlers.DEFAULT_STATE;
	}
}
