/*
 * Part of the stand-in for the vendor cloud (see StandInCloud): the IR remotes of an account and
 * of its sockets as the app syncs them (templates, remotes and their keys and pictures, the brand
 * code library) and the IR codes sent through the cloud to a box's remote attachment or a socket.
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.WebServiceDescription;

import java.text.SimpleDateFormat;
import java.util.Date;

class RemoteHandlers {

	/** msg of a request naming no such item, of a device bound to another account, of an unknown device. */
	static final String ERR_PARAM = "9995";
	static final String ERR_ROLE = "9991";
	static final String ERR_DEVICE = "9984";
	/** Attachment type of an IR remote. */
	static final String TYPE_REMOTE = "03010000";

	static void register(StandInCloud cloud) {
		final CloudData data = cloud.getData();

		// The templates of the remote types whose code the phone does not hold yet.
		cloud.put(WebServiceDescription.UPDATEPHONETEMPLATE_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONArray held = request.getJSONArray("code1");
				JSONArray templates = new JSONArray();
				for (int i = 0; i < data.templates.size(); i++) {
					JSONObject template = data.templates.getJSONObject(i);
					if (held == null || !held.contains(template.getString("code1"))) {
						templates.add(template);
					}
				}
				JSONObject reply = StandInCloud.success();
				reply.put("templates", templates);
				return reply;
			}
		});

		cloud.put(WebServiceDescription.REFRESHCONTROLS_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONArray controls = new JSONArray();
				for (int i = 0; i < data.remotes.size(); i++) {
					JSONObject remote = data.remotes.getJSONObject(i);
					if (account.equals(remote.getString("owner"))) {
						JSONObject control = remote.clone();
						control.remove("owner");
						control.remove("photo");
						controls.add(control);
					}
				}
				JSONObject reply = StandInCloud.success();
				reply.put("controls", controls);
				return reply;
			}
		});

		cloud.put(WebServiceDescription.UPDATESERVERCONTROLLER_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				return update(data, "owner", account, request);
			}
		});

		cloud.put(WebServiceDescription.SOCKET_UPDATE_SERVER_CONTROLL_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				String error = ownError(data, account, request.getString("mac"));
				return error != null ? StandInCloud.error(error) : update(data, "socket", request.getString("mac"), request);
			}
		});

		// The keys of one remote kept on a socket of the account.
		cloud.put(WebServiceDescription.SOCKET_GET_SERVER_CONTROLL_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject remote = remote(data, account, request.getString("flag"));
				if (remote == null) {
					return StandInCloud.error(ERR_PARAM);
				}
				JSONObject reply = StandInCloud.success();
				reply.put("flag", remote.getString("flag"));
				reply.put("keys", remote.getJSONArray("keys"));
				return reply;
			}
		});

		// The picture of a remote; the photo itself only when the phone's file name is not the stored one.
		cloud.put(WebServiceDescription.GETCONTROLPHOTO_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject remote = remote(data, account, request.getString("flag"));
				if (remote == null) {
					return StandInCloud.error(ERR_PARAM);
				}
				String fileName = remote.containsKey("fileName") ? remote.getString("fileName") : "";
				boolean changed = !fileName.equals(request.getString("fileName"));
				JSONObject reply = StandInCloud.success();
				reply.put("mac", remote.getString("flag"));
				reply.put("fileName", fileName);
				reply.put("isChange", changed ? 1 : 0);
				reply.put("photo", changed && remote.containsKey("photo") ? remote.getString("photo") : "");
				return reply;
			}
		});

		// The brands of a remote type in the code library, each with its models.
		cloud.put(WebServiceDescription.GETCONTROLLERCODE_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONArray tree = new JSONArray();
				for (int i = 0; i < data.codes.size(); i++) {
					JSONObject code = data.codes.getJSONObject(i);
					if (code.getString("code").equals(request.getString("code"))
							&& code.getString("official").equals(request.getString("official"))) {
						JSONObject brand = null;
						for (int j = 0; j < tree.size(); j++) {
							if (tree.getJSONObject(j).getString("text2").equals(code.getString("text2"))) {
								brand = tree.getJSONObject(j);
							}
						}
						if (brand == null) {
							brand = new JSONObject();
							brand.put("text2", code.getString("text2"));
							brand.put("text3", new JSONArray());
							tree.add(brand);
						}
						brand.getJSONArray("text3").add(code.getString("text3"));
					}
				}
				JSONObject reply = StandInCloud.success();
				reply.put("code", request.getString("code"));
				reply.put("tree", tree);
				return reply;
			}
		});

		// The keys of a brand and model of the code library; exist 0 when it holds none.
		cloud.put(WebServiceDescription.REFRESHOTHERCONTROL_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject reply = StandInCloud.success();
				reply.put("exist", 0);
				for (int i = 0; i < data.codes.size(); i++) {
					JSONObject code = data.codes.getJSONObject(i);
					if (code.getString("code").equals(request.getString("code"))
							&& code.getString("text2").equals(request.getString("text2"))
							&& code.getString("text3").equals(request.getString("text3"))) {
						reply.put("exist", 1);
						reply.put("keys", code.getJSONArray("keys"));
					}
				}
				return reply;
			}
		});

		// IR codes for the remote attachment (fmac) of a box.
		cloud.put(WebServiceDescription.ATTCTRLOPERATE_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				String error = ownError(data, account, request.getString("mac"));
				if (error != null) {
					return StandInCloud.error(error);
				}
				JSONObject device = device(data, request.getString("mac"));
				if (SensorHandlers.attachment(device, request.getString("fmac"), TYPE_REMOTE) == null) {
					return StandInCloud.error(ERR_PARAM);
				}
				return send(device, request);
			}
		});

		// IR codes for a socket's own IR sender.
		cloud.put(WebServiceDescription.SOCKET_OPERATE_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				String error = ownError(data, account, request.getString("mac"));
				return error != null ? StandInCloud.error(error) : send(device(data, request.getString("mac")), request);
			}
		});
	}

	/** The remotes kept on a socket, as its list entry gives them (JsonSocketControlInfo: no keys). */
	static JSONArray socketControls(CloudData data, String mac) {
		JSONArray controls = new JSONArray();
		for (int i = 0; i < data.remotes.size(); i++) {
			JSONObject remote = data.remotes.getJSONObject(i);
			if (mac.equalsIgnoreCase(remote.getString("socket"))) {
				JSONObject control = new JSONObject();
				for (String field : new String[] {"flag", "code", "text2", "text3", "name", "timestamp"}) {
					control.put(field, remote.getString(field));
				}
				controls.add(control);
			}
		}
		return controls;
	}

	/** Applies the insert, update and delete lists of a sync to the remotes whose field key is owner. */
	private static JSONObject update(CloudData data, String key, String owner, JSONObject request) {
		JSONArray insert = request.getJSONArray("insert");
		JSONArray update = request.getJSONArray("update");
		JSONArray delete = request.getJSONArray("delete");
		for (int i = 0; update != null && i < update.size(); i++) {
			if (find(data, key, owner, update.getJSONObject(i).getString("flag")) == null) {
				return StandInCloud.error(ERR_PARAM);
			}
		}
		for (int i = 0; delete != null && i < delete.size(); i++) {
			if (find(data, key, owner, delete.getString(i)) == null) {
				return StandInCloud.error(ERR_PARAM);
			}
		}
		String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (int i = 0; delete != null && i < delete.size(); i++) {
			data.remotes.remove(find(data, key, owner, delete.getString(i)));
		}
		for (int i = 0; update != null && i < update.size(); i++) {
			JSONObject control = update.getJSONObject(i);
			JSONObject remote = find(data, key, owner, control.getString("flag"));
			if (control.getString("photo") == null) {
				control.remove("photo");
			}
			remote.putAll(control);
			remote.put("timestamp", timeStamp);
		}
		for (int i = 0; insert != null && i < insert.size(); i++) {
			JSONObject remote = insert.getJSONObject(i);
			data.remotes.remove(find(data, key, owner, remote.getString("flag")));
			remote.put(key, owner);
			remote.put("timestamp", timeStamp);
			data.remotes.add(remote);
		}
		JSONObject reply = StandInCloud.success();
		reply.put("timeStamp", timeStamp);
		return reply;
	}

	private static JSONObject find(CloudData data, String key, String owner, String flag) {
		for (int i = 0; i < data.remotes.size(); i++) {
			JSONObject remote = data.remotes.getJSONObject(i);
			if (owner.equals(remote.getString(key)) && remote.getString("flag").equals(flag)) {
				return remote;
			}
		}
		return null;
	}

	/** The remote with that flag of the account or of one of its devices; null if none. */
	private static JSONObject remote(CloudData data, String account, String flag) {
		for (int i = 0; i < data.remotes.size(); i++) {
			JSONObject remote = data.remotes.getJSONObject(i);
			String socket = remote.getString("socket");
			if (remote.getString("flag").equals(flag) && (account.equals(remote.getString("owner"))
					|| socket != null && ownError(data, account, socket) == null)) {
				return remote;
			}
		}
		return null;
	}

	static JSONObject device(CloudData data, String mac) {
		for (JSONObject device : data.devices.values()) {
			if (device.getString("mac").equalsIgnoreCase(mac)) {
				return device;
			}
		}
		return null;
	}

	/** The error code when the device is unknown or bound to another account; null when the account owns it. */
	static String ownError(CloudData data, String account, String mac) {
		JSONObject device = mac == null ? null : device(data, mac);
		if (device == null) {
			return ERR_DEVICE;
		}
		return account.equals(device.getString("owner")) ? null : ERR_ROLE;
	}

	/**
	 * The cloud hands the codes to the device, which sends them: as over the LAN (the device
	 * stand-in) the last one is its "lastIr"; "ir" lists every code (ir_b then ir_k) in turn.
	 */
	private static JSONObject send(JSONObject device, JSONObject request) {
		JSONArray acy = request.getJSONArray("acy");
		if (acy == null || acy.isEmpty()) {
			return StandInCloud.error(ERR_PARAM);
		}
		synchronized (device) {
			if (!device.containsKey("ir")) {
				device.put("ir", new JSONArray());
			}
			for (int i = 0; i < acy.size(); i++) {
				device.put("lastIr", acy.getJSONObject(i));
				device.getJSONArray("ir").add(acy.getJSONObject(i).getString("ir_b") + acy.getJSONObject(i).getString("ir_k"));
			}
		}
		return StandInCloud.success();
	}
}
