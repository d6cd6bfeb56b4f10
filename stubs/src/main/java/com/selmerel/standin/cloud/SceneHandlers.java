/*
 * Part of the stand-in for the vendor cloud (see StandInCloud): the scenes ("profiles") of a user
 * (EaSceneService). A scene is kept as the app saved it (CloudData.scenes), with its owner,
 * whether it is on (sceneEnable) and its photo; running one switches its devices' states.
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.WebServiceDescription;

import java.util.ArrayList;
import java.util.List;

class SceneHandlers {

	/** msg when the scene is not the user's (or no longer there): no such task. */
	static final String ERR_NO_SCENE = "9965";
	/** msg of a device that a scene names but the user may not switch: invalid device. */
	static final String ERR_DEVICE = "9984";
	/** msg of a device that another timed scene sets at the same time. */
	static final String ERR_CONFLICT = "9970";

	static void register(StandInCloud cloud) {
		final CloudData data = cloud.getData();

		cloud.put(WebServiceDescription.GETSCENELIST_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONArray list = new JSONArray();
				for (JSONObject scene : data.scenes.values()) {
					if (account.equals(scene.getString("owner"))) {
						JSONObject item = new JSONObject();
						for (String key : new String[] {"sceneId", "sceneName", "sceneType", "fileName", "runType", "sceneEnable"}) {
							item.put(key, scene.getString(key));
						}
						list.add(item);
					}
				}
				JSONObject reply = StandInCloud.success();
				reply.put("sceneList", list);
				return reply;
			}
		});

		// Runs ("01") the scenes or switches them off; a linked scene's check is set apart.
		cloud.put(WebServiceDescription.SETSCENESTATE_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONArray ids = request.getJSONArray("sceneId");
				for (int i = 0; i < ids.size(); i++) {
					if (data.sceneOf(account, ids.getString(i)) == null) {
						return StandInCloud.error(ERR_NO_SCENE);
					}
				}
				boolean on = "01".equals(request.getString("state"));
				JSONArray failed = new JSONArray();
				for (int i = 0; i < ids.size(); i++) {
					JSONObject scene = data.sceneOf(account, ids.getString(i));
					scene.put("sceneEnable", on ? "1" : "0");
					for (JSONObject step : on ? steps(scene) : new ArrayList<JSONObject>()) {
						// each device is switched as the cloud's operate call switches it
						JSONObject operate = new JSONObject();
						operate.put("docode", step.getString("doCode"));
						operate.put("deviceMacs", new JSONArray(java.util.Collections.<Object>singletonList(step.getString("mac"))));
						JSONObject done = SwitchHandlers.operate(data, account, operate, null);
						if (!StandInCloud.OPSTATE_SUCCESS.equals(done.getString("opstate"))) {
							failed.add(fail(step.getString("mac"), done.getString("msg")));
						}
					}
				}
				return failed.isEmpty() ? StandInCloud.success() : failures(failed);
			}
		});

		cloud.put(WebServiceDescription.DELETESCENE_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				if (data.sceneOf(account, request.getString("sceneId")) == null) {
					return StandInCloud.error(ERR_NO_SCENE);
				}
				data.scenes.remove(request.getString("sceneId"));
				return StandInCloud.success();
			}
		});

		// A new scene (no sceneId) or a change to one of the user's; a timed scene must not set a
		// device that another of the user's timed scenes sets at the same minute.
		cloud.put(WebServiceDescription.SAVESCENE_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				return save(data, account, request);
			}
		});

		cloud.put(WebServiceDescription.SAVETRIGGERSCENE_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				return save(data, account, request);
			}
		});

		cloud.put(WebServiceDescription.GETSCENEINFO_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				return info(data, account, request);
			}
		});

		// A linked scene: its trigger attachments with their types, and its check hours.
		cloud.put(WebServiceDescription.GETTRIGGERSCENEINFO_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject reply = info(data, account, request);
				JSONArray triggers = new JSONArray();
				for (JSONObject kept : steps(reply, "sceneAppendix")) {
					JSONObject trigger = kept.clone();
					trigger.put("appendixType", data.attachmentType(trigger.getString("fmac")));
					triggers.add(trigger);
				}
				reply.put("sceneAppendix", triggers);
				return reply;
			}
		});

		cloud.put(WebServiceDescription.SETSCENEALARMTIME_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				return change(data, account, request, "alarmTime");
			}
		});

		cloud.put(WebServiceDescription.SETSCENEALARMENABLE_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				return change(data, account, request, "alarmEnable");
			}
		});

		cloud.put(WebServiceDescription.SETSCENECHECKENABLE_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject scene = data.sceneOf(account, request.getString("sceneId"));
				if (scene == null) {
					return StandInCloud.error(ERR_NO_SCENE);
				}
				scene.put("sceneEnable", request.getString("checkEnable"));
				return StandInCloud.success();
			}
		});

		cloud.put(WebServiceDescription.SETSCENEDETECTTIME_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				return change(data, account, request, "checkTimeBegin", "checkTimeEnd");
			}
		});

		// The photo of a scene: its file name and, for a taken photo, the picture (Base64).
		cloud.put(WebServiceDescription.SETSCENEPHOTO_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				return change(data, account, request, "fileName", "photo", "sceneName");
			}
		});

		cloud.put(WebServiceDescription.GETSCENEPHOTO_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject scene = data.sceneOf(account, request.getString("sceneId"));
				if (scene == null) {
					return StandInCloud.error(ERR_NO_SCENE);
				}
				String fileName = scene.getString("fileName");
				JSONObject reply = StandInCloud.success();
				reply.put("sceneId", scene.getString("sceneId"));
				reply.put("fileName", fileName);
				reply.put("photo", scene.containsKey("photo") ? scene.getString("photo") : "");
				reply.put("isChange", fileName.equals(request.getString("fileName")) ? "0" : "1");
				return reply;
			}
		});
	}

	private static JSONObject save(CloudData data, String account, JSONObject request) {
		String id = request.getString("sceneId");
		JSONObject old = null;
		if (id != null && id.length() > 0) {
			old = data.sceneOf(account, id);
			if (old == null) {
				return StandInCloud.error(ERR_NO_SCENE);
			}
		}
		for (JSONObject step : steps(request)) {
			JSONObject device = data.devices.get(step.getString("mac"));
			if (device == null || data.roleOf(account, device) == null) {
				return StandInCloud.error(ERR_DEVICE);
			}
		}
		JSONObject scene = new JSONObject(request);
		scene.remove("sessionId");
		scene.remove("scenePhoto");
		if (old == null) {
			id = String.valueOf(5001 + data.scenes.size());
			while (data.scenes.containsKey(id)) {
				id = String.valueOf(Integer.parseInt(id) + 1);
			}
			scene.put("sceneEnable", "0");
		} else {
			scene.put("sceneEnable", old.getString("sceneEnable"));
		}
		scene.put("sceneId", id);
		scene.put("owner", account);
		String photo = request.getString("scenePhoto");
		if (photo != null && photo.length() > 0) {
			scene.put("photo", photo);
		} else if (old != null && old.containsKey("photo")) {
			scene.put("photo", old.getString("photo"));
		}
		JSONArray conflicts = conflicts(data, scene);
		if (!conflicts.isEmpty()) {
			return failures(conflicts);
		}
		data.scenes.put(id, scene);
		JSONObject reply = StandInCloud.success();
		reply.put("sceneId", id);
		return reply;
	}

	private static JSONObject info(CloudData data, String account, JSONObject request) {
		JSONObject scene = data.sceneOf(account, request.getString("sceneId"));
		if (scene == null) {
			return StandInCloud.error(ERR_NO_SCENE);
		}
		JSONObject reply = scene.clone();
		reply.remove("owner");
		reply.remove("photo");
		reply.putAll(StandInCloud.success());
		return reply;
	}

	/** Sets the request's fields on the user's scene; a timed scene checks for conflicts again. */
	private static JSONObject change(CloudData data, String account, JSONObject request, String... keys) {
		JSONObject scene = data.sceneOf(account, request.getString("sceneId"));
		if (scene == null) {
			return StandInCloud.error(ERR_NO_SCENE);
		}
		JSONObject changed = scene.clone();
		for (String key : keys) {
			changed.put(key, request.getString(key));
		}
		JSONArray conflicts = conflicts(data, changed);
		if (!conflicts.isEmpty()) {
			return failures(conflicts);
		}
		scene.putAll(changed);
		return StandInCloud.success();
	}

	/**
	 * The devices of a timed scene that another timed scene of the same user sets at the same
	 * hour and minute, each with that scene and its timer (switching on or off at that time).
	 */
	private static JSONArray conflicts(CloudData data, JSONObject scene) {
		JSONArray found = new JSONArray();
		if (!"01".equals(scene.getString("alarmEnable"))) {
			return found;
		}
		String minute = minute(scene.getString("alarmTime"));
		for (JSONObject other : data.scenes.values()) {
			if (other.getString("sceneId").equals(scene.getString("sceneId"))
					|| !other.getString("owner").equals(scene.getString("owner"))
					|| !"01".equals(other.getString("alarmEnable")) || !minute.equals(minute(other.getString("alarmTime")))) {
				continue;
			}
			for (JSONObject step : steps(scene)) {
				for (JSONObject otherStep : steps(other)) {
					if (step.getString("mac").equals(otherStep.getString("mac"))) {
						boolean on = "01".equals(otherStep.getString("doCode"));
						JSONObject alarm = new JSONObject();
						alarm.put("identity", "");
						alarm.put("onTime", other.getString("alarmTime"));
						alarm.put("offTime", other.getString("alarmTime"));
						alarm.put("onEnable", on ? "01" : "02");
						alarm.put("offEnable", on ? "02" : "01");
						alarm.put("allOnOff", "");
						alarm.put("week", "");
						JSONObject item = fail(step.getString("mac"), ERR_CONFLICT);
						item.put("sceneId", other.getString("sceneId"));
						item.put("sceneName", other.getString("sceneName"));
						item.put("alarm", alarm);
						found.add(item);
					}
				}
			}
		}
		return found;
	}

	private static List<JSONObject> steps(JSONObject scene) {
		return steps(scene, "sceneDevice");
	}

	private static List<JSONObject> steps(JSONObject scene, String key) {
		JSONArray steps = scene.getJSONArray(key);
		return steps == null ? new ArrayList<JSONObject>() : steps.toJavaList(JSONObject.class);
	}

	/** "HH:mm" of a time "yyyy-MM-dd HH:mm:ss". */
	private static String minute(String time) {
		return time == null || time.length() < 16 ? "" : time.substring(11, 16);
	}

	/** An error reply the app reads whole (msg "0000"), naming the devices that failed. */
	private static JSONObject failures(JSONArray failed) {
		JSONObject reply = StandInCloud.error("0000");
		reply.put("failureDevice", failed);
		return reply;
	}

	private static JSONObject fail(String mac, String code) {
		JSONObject item = new JSONObject();
		item.put("mac", mac);
		item.put("msg", code);
		return item;
	}
}
