/*
 * Part of the stand-in for the vendor cloud (see StandInCloud): the on/off timers of a box and of
 * a socket's jacks (CloudData.alarms), as the timer screens list, add, change and remove them, and
 * the next one due, which the device lists carry as recentlyTask.
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.WebServiceDescription;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class TimerHandlers {

	/** msg for a timer that the device does not hold. */
	static final String ERR_NO_TASK = "9990";

	static void register(StandInCloud cloud) {
		final CloudData data = cloud.getData();
		cloud.put(WebServiceDescription.REFRESHALARM_METHOD, query(data, false));
		cloud.put(WebServiceDescription.SOCKET_QUERY_ALARM, query(data, true));
		cloud.put(WebServiceDescription.ADDALARM_METHOD, save(data, false, true));
		cloud.put(WebServiceDescription.SOCKET_ADD_ALARM, save(data, true, true));
		cloud.put(WebServiceDescription.MODIFYALARM_METHOD, save(data, false, false));
		cloud.put(WebServiceDescription.SOCKET_MODIFY_ALARM, save(data, true, false));
		cloud.put(WebServiceDescription.REMOVEALARMS_METHOD, remove(data, false));
		cloud.put(WebServiceDescription.SOCKET_REMOVE_ALARM, remove(data, true));
	}

	private static Handler query(final CloudData data, final boolean jack) {
		return new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				String error = DeviceSettingHandlers.check(data, account, request.getString("deviceMac"));
				if (error != null) {
					return StandInCloud.error(error);
				}
				String key = key(data, request, jack);
				JSONObject reply = StandInCloud.success();
				reply.put("alarms", new JSONArray(new ArrayList<Object>(timers(data, key))));
				return reply;
			}
		};
	}

	private static Handler save(final CloudData data, final boolean jack, final boolean add) {
		return new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				String error = DeviceSettingHandlers.check(data, account, request.getString("deviceMac"));
				if (error != null) {
					return StandInCloud.error(error);
				}
				String key = key(data, request, jack);
				JSONObject alarm = request.getJSONObject("alarmInfo");
				if (!alarm.containsKey("allOnOff")) {
					alarm.put("allOnOff", "01");
				}
				List<JSONObject> list = timers(data, key);
				int at = indexOf(list, alarm.getString("identity"));
				if (add) {
					list.add(alarm);
				} else if (at < 0) {
					return StandInCloud.error(ERR_NO_TASK);
				} else {
					list.set(at, alarm);
				}
				return StandInCloud.success();
			}
		};
	}

	private static Handler remove(final CloudData data, final boolean jack) {
		return new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				String error = DeviceSettingHandlers.check(data, account, request.getString("deviceMac"));
				if (error != null) {
					return StandInCloud.error(error);
				}
				String key = key(data, request, jack);
				List<JSONObject> list = timers(data, key);
				JSONArray ids = request.getJSONArray("identityList");
				for (int i = 0; i < ids.size(); i++) {
					if (indexOf(list, ids.getString(i)) < 0) {
						return StandInCloud.error(ERR_NO_TASK);
					}
				}
				for (int i = 0; i < ids.size(); i++) {
					list.remove(indexOf(list, ids.getString(i)));
				}
				return StandInCloud.success();
			}
		};
	}

	/** The timers' key of the request's device (and jack). */
	private static String key(CloudData data, JSONObject request, boolean jack) {
		String key = data.device(request.getString("deviceMac")).getString("mac");
		return jack ? key + "/" + request.getString("socketJackNumber") : key;
	}

	private static List<JSONObject> timers(CloudData data, String key) {
		List<JSONObject> list = data.alarms.get(key);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			data.alarms.put(key, list);
		}
		return list;
	}

	private static int indexOf(List<JSONObject> list, String identity) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getString("identity").equals(identity)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * recentlyTask of a device or jack: the next switch that its enabled timers make from now,
	 * cmd "01" + ("01" on, "02" off) + "00" and its time of day; "000000" / "00:00:00" when none.
	 */
	static JSONObject nextTask(CloudData data, String key) {
		String cmd = "000000";
		String time = "00:00:00";
		Date next = null;
		List<JSONObject> list = data.alarms.get(key);
		for (int i = 0; list != null && i < list.size(); i++) {
			JSONObject alarm = list.get(i);
			if (!"01".equals(alarm.getString("allOnOff"))) {
				continue;
			}
			for (int half = 0; half < 2; half++) {
				String prefix = half == 0 ? "on" : "off";
				Date at = "01".equals(alarm.getString(prefix + "Enable"))
						? nextRun(alarm.getString(prefix + "Time"), alarm.getString("week")) : null;
				if (at != null && (next == null || at.before(next))) {
					next = at;
					cmd = half == 0 ? "010100" : "010200";
					time = new SimpleDateFormat("HH:mm:ss").format(at);
				}
			}
		}
		JSONObject task = new JSONObject();
		task.put("cmd", cmd);
		task.put("time", time);
		return task;
	}

	/** When a timer half set for time (yyyy-MM-dd HH:mm:ss) runs next: once, or on the week's days (Calendar days, 0 unset). */
	private static Date nextRun(String time, String week) {
		Calendar at = Calendar.getInstance();
		try {
			at.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
		} catch (ParseException e) {
			return null;
		}
		Date now = new Date();
		List<Integer> days = new ArrayList<Integer>();
		for (String day : (week == null ? "" : week).split(",")) {
			if (day.trim().length() > 0 && !"0".equals(day.trim())) {
				days.add(Integer.valueOf(day.trim()));
			}
		}
		if (days.isEmpty()) {
			return at.getTime().after(now) ? at.getTime() : null;
		}
		Calendar run = Calendar.getInstance();
		run.set(Calendar.HOUR_OF_DAY, at.get(Calendar.HOUR_OF_DAY));
		run.set(Calendar.MINUTE, at.get(Calendar.MINUTE));
		run.set(Calendar.SECOND, at.get(Calendar.SECOND));
		run.set(Calendar.MILLISECOND, 0);
		for (int i = 0; i < 8; i++) {
			if (days.contains(run.get(Calendar.DAY_OF_WEEK)) && run.getTime().after(now)) {
				return run.getTime();
			}
			run.add(Calendar.DAY_OF_MONTH, 1);
		}
		return null;
	}
}
