/*
 * Part of the stand-in for the vendor cloud (see StandInCloud): what the owner of a device changes
 * on it: unbinding, name/type/place/floor, the photo of a device, camera or socket jack, and the power a
 * socket draws (the "watts" of its jacks that are on).
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.WebServiceDescription;

class DeviceSettingHandlers {

	/** msg for a device the cloud does not know. */
	static final String ERR_INVALID_DEVICE = "9984";
	/** msg when the account is not the device's owner. */
	static final String ERR_NO_RIGHT = "9991";

	static void register(StandInCloud cloud) {
		final CloudData data = cloud.getData();

		Handler unbind = new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONArray macs = request.getJSONArray("deviceMacs");
				for (int i = 0; i < macs.size(); i++) {
					String error = check(data, account, macs.getString(i));
					if (error != null) {
						return StandInCloud.error(error);
					}
				}
				for (int i = 0; i < macs.size(); i++) {
					JSONObject device = data.device(macs.getString(i));
					device.remove("owner");
					for (String key : data.alarms.keySet().toArray(new String[0])) {
						if (key.equals(device.getString("mac")) || key.startsWith(device.getString("mac") + "/")) {
							data.alarms.remove(key);
						}
					}
				}
				return StandInCloud.success();
			}
		};
		cloud.put(WebServiceDescription.REMOVEDEVICE_METHOD, unbind);
		cloud.put(WebServiceDescription.SOCKET_REMOVEMACS_ALARM, unbind);

		// A box's or lamp's details; the type field is a box's device type or a lamp's model.
		cloud.put(WebServiceDescription.MODIFYDEVICE_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				String error = check(data, account, request.getString("deviceMac"));
				if (error != null) {
					return StandInCloud.error(error);
				}
				JSONObject device = data.device(request.getString("deviceMac"));
				device.put("name", request.getString("name"));
				device.put("remark", request.getString("remark"));
				device.put("02".equals(device.getString("type")) ? "model" : "deviceType", request.getString("type"));
				device.put("place", request.getString("place"));
				device.put("floor", request.getString("floor"));
				return StandInCloud.success();
			}
		});

		cloud.put(WebServiceDescription.SOCKET_SETTING, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				String error = check(data, account, request.getString("deviceMac"));
				if (error != null) {
					return StandInCloud.error(error);
				}
				JSONObject device = data.device(request.getString("deviceMac"));
				device.put("name", request.getString("name"));
				device.put("remark", request.getString("remark"));
				device.put("place", request.getString("position"));
				device.put("floor", request.getString("floor"));
				return StandInCloud.success();
			}
		});

		cloud.put(WebServiceDescription.SOCKET_JACK_SETTING, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject jack = jack(data, account, request);
				if (jack.containsKey("error")) {
					return StandInCloud.error(jack.getString("error"));
				}
				jack.put("name", request.getString("name"));
				return StandInCloud.success();
			}
		});

		cloud.put(WebServiceDescription.UPDATEAPPPHOTO_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				String error = check(data, account, request.getString("mac"));
				if (error != null) {
					return StandInCloud.error(error);
				}
				keepPhoto(data.device(request.getString("mac")), request);
				return StandInCloud.success();
			}
		});

		cloud.put(WebServiceDescription.SOCKET_UPDATE_JACK_PHOTO, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject jack = jack(data, account, request);
				if (jack.containsKey("error")) {
					return StandInCloud.error(jack.getString("error"));
				}
				keepPhoto(jack, request);
				return StandInCloud.success();
			}
		});

		// The stored photo of a device (or socket), or none: then the app shows its default.
		Handler devicePhoto = new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject device = data.device(request.getString("mac"));
				if (device == null) {
					return StandInCloud.error(ERR_INVALID_DEVICE);
				}
				return photo(device, request, "mac");
			}
		};
		cloud.put(WebServiceDescription.GETDEVICEPHOTO_METHOD.trim(), devicePhoto);
		cloud.put(WebServiceDescription.CAMERA_GetPhoto_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject camera = data.device(request.getString("deviceUid"));
				if (camera == null) {
					return StandInCloud.error(ERR_INVALID_DEVICE);
				}
				return photo(camera, request, "deviceUid");
			}
		});
		// a socket (mac) or one of its jacks (deviceMac, socketJackNumber)
		cloud.put(WebServiceDescription.SOCKET_PHOTO, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) throws Exception {
				if (!request.containsKey("socketJackNumber")) {
					return devicePhoto.handle(request);
				}
				JSONObject jack = jack(data, null, request);
				if (jack.containsKey("error")) {
					return StandInCloud.error(jack.getString("error"));
				}
				return photo(jack, request, "deviceMac");
			}
		});

		cloud.put(WebServiceDescription.SOCKET_GET_POWER_COST, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				String error = check(data, account, request.getString("deviceMac"));
				if (error != null) {
					return StandInCloud.error(error);
				}
				double watts = 0;
				JSONArray jacks = data.device(request.getString("deviceMac")).getJSONArray("jacks");
				for (int i = 0; jacks != null && i < jacks.size(); i++) {
					if ("01".equals(jacks.getJSONObject(i).getString("state")) && jacks.getJSONObject(i).containsKey("watts")) {
						watts += jacks.getJSONObject(i).getDoubleValue("watts");
					}
				}
				JSONObject reply = StandInCloud.success();
				reply.put("currentPower", String.valueOf(watts));
				return reply;
			}
		});
	}

	/** null when the account owns the device of that mac, else the error code. */
	static String check(CloudData data, String account, String mac) {
		JSONObject device = data.device(mac);
		if (device == null) {
			return ERR_INVALID_DEVICE;
		}
		return account.equals(device.getString("owner")) ? null : ERR_NO_RIGHT;
	}

	/** The jack of the request (deviceMac, socketJackNumber), or {error: code}; any account may read (null). */
	private static JSONObject jack(CloudData data, String account, JSONObject request) {
		JSONObject error = new JSONObject();
		String code = account == null ? null : check(data, account, request.getString("deviceMac"));
		JSONObject device = data.device(request.getString("deviceMac"));
		JSONArray jacks = device == null ? null : device.getJSONArray("jacks");
		for (int i = 0; code == null && jacks != null && i < jacks.size(); i++) {
			if (jacks.getJSONObject(i).getString("number").equals(request.getString("socketJackNumber"))) {
				return jacks.getJSONObject(i);
			}
		}
		error.put("error", code == null ? ERR_INVALID_DEVICE : code);
		return error;
	}

	private static void keepPhoto(JSONObject item, JSONObject request) {
		item.put("fileName", request.getString("fileName"));
		item.put("photo", request.getString("photo"));
	}

	/** The photo reply, naming the item as the request does (idKey): changed when the app holds another file name than the stored one. */
	private static JSONObject photo(JSONObject item, JSONObject request, String idKey) {
		String fileName = item.containsKey("fileName") ? item.getString("fileName") : "";
		JSONObject reply = StandInCloud.success();
		reply.put(idKey, request.getString(idKey));
		reply.put("fileName", fileName);
		reply.put("isChange", fileName.length() > 0 && !fileName.equals(request.getString("fileName")) ? 1 : 0);
		reply.put("photo", item.containsKey("photo") ? item.getString("photo") : "");
		return reply;
	}
}
