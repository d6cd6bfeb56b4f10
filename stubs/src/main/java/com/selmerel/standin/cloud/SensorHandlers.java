/*
 * Part of the stand-in for the vendor cloud (see StandInCloud): the sensor attachments of a
 * device (gas, methane, smoke, PIR, temperature and humidity, formaldehyde) as the devices
 * report them: the reading and alarm threshold (hex text, in the sensor's own units), the
 * monitoring and push hours, the event log and the readings over time. A reading's "ago" is
 * how many hours before the cloud started it was taken.
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.WebServiceDescription;

import java.text.SimpleDateFormat;
import java.util.Date;

class SensorHandlers {

	static final String TYPE_PIR = "01010000";
	static final String TYPE_GAS = "02010000";
	static final String TYPE_METHANE = "02020000";
	static final String TYPE_SMOKE = "02030000";
	static final String TYPE_FORMALIN = "02040000";
	static final String TYPE_TEMPERATURE = "04010000";

	static void register(StandInCloud cloud) {
		final CloudData data = cloud.getData();
		final long start = System.currentTimeMillis();

		// The attachments of a device of the account, as the device reports them.
		cloud.put(WebServiceDescription.GETATTACHMENTS_METHOD, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				String error = RemoteHandlers.ownError(data, account, request.getString("deviceMac"));
				if (error != null) {
					return StandInCloud.error(error);
				}
				JSONArray attachments = RemoteHandlers.device(data, request.getString("deviceMac")).getJSONArray("attachments");
				JSONArray infos = new JSONArray();
				for (int i = 0; attachments != null && i < attachments.size(); i++) {
					JSONObject info = new JSONObject();
					info.put("identity", attachments.getJSONObject(i).getString("mac"));
					info.put("name", attachments.getJSONObject(i).getString("name"));
					info.put("type", attachments.getJSONObject(i).getString("type"));
					infos.add(info);
				}
				JSONObject reply = StandInCloud.success();
				reply.put("deviceMac", request.getString("deviceMac"));
				reply.put("attachmentInfo", infos);
				return reply;
			}
		});

		String[][] gases = { { WebServiceDescription.PARTGAS, WebServiceDescription.SAVEGASWARNVALUE_METHOD, TYPE_GAS },
				{ WebServiceDescription.GETATTMETHANEINFO_METHOD, WebServiceDescription.SAVEMethaneWARNVALUE_METHOD, TYPE_METHANE },
				{ WebServiceDescription.GETSMOKEINFO_METHOD, WebServiceDescription.SAVESomkeWARNVALUE_METHOD, TYPE_SMOKE } };
		for (String[] gas : gases) {
			cloud.put(gas[0], new SensorHandler(data, gas[2]) {
				@Override
				JSONObject handle(JSONObject attachment, JSONObject request) {
					JSONObject reply = state(attachment, request);
					reply.put("gasValue", attachment.getString("value"));
					reply.put("alertValue", attachment.getString("alert"));
					return reply;
				}
			});
			cloud.put(gas[1], new SensorHandler(data, gas[2]) {
				@Override
				JSONObject handle(JSONObject attachment, JSONObject request) {
					String alert = request.getString("alertValue");
					try {
						Integer.parseInt(alert, 16);
					} catch (RuntimeException e) {
						return StandInCloud.error(RemoteHandlers.ERR_PARAM);
					}
					attachment.put("alert", alert);
					return StandInCloud.success();
				}
			});
		}

		cloud.put(WebServiceDescription.PARTINFRAREID, new SensorHandler(data, TYPE_PIR) {
			@Override
			JSONObject handle(JSONObject attachment, JSONObject request) {
				return state(attachment, request);
			}
		});

		cloud.put(WebServiceDescription.PARTCHECKTIME, new SensorHandler(data, null) {
			@Override
			JSONObject handle(JSONObject attachment, JSONObject request) {
				attachment.put("chkBegin", request.getString("begin"));
				attachment.put("chkEnd", request.getString("end"));
				return StandInCloud.success();
			}
		});

		// enable: "01" pushes alarms in the hours given, "02" pushes none.
		cloud.put(WebServiceDescription.ATTACHPUSHTIME, new SensorHandler(data, null) {
			@Override
			JSONObject handle(JSONObject attachment, JSONObject request) {
				attachment.put("pushBegin", request.getString("begin"));
				attachment.put("pushEnd", request.getString("end"));
				attachment.put("push", "01".equals(request.getString("enable")));
				return StandInCloud.success();
			}
		});

		// The event log, newest first, a page of entries older than timeFlag (all when it is empty).
		cloud.put(WebServiceDescription.PARTLOG, new SensorHandler(data, null) {
			@Override
			JSONObject handle(JSONObject attachment, JSONObject request) {
				JSONArray log = attachment.containsKey("log") ? attachment.getJSONArray("log") : new JSONArray();
				String timeFlag = request.getString("timeFlag");
				int pageSize = Integer.parseInt(request.getString("pageSize"));
				JSONArray page = new JSONArray();
				for (int i = log.size() - 1; i >= 0 && page.size() < pageSize; i--) {
					JSONObject entry = log.getJSONObject(i);
					if (timeFlag == null || timeFlag.length() == 0 || entry.getString("time").compareTo(timeFlag) < 0) {
						JSONObject item = new JSONObject();
						item.put("id", String.valueOf(i + 1));
						item.put("type", attachment.getString("type"));
						item.put("msg", entry.getString("msg"));
						item.put("time", entry.getString("time"));
						page.add(item);
					}
				}
				JSONObject reply = StandInCloud.success();
				reply.put("appendix", page);
				return reply;
			}
		});

		cloud.put(WebServiceDescription.GETTEMPERATURE_METHOD, new SensorHandler(data, TYPE_TEMPERATURE) {
			@Override
			JSONObject handle(JSONObject attachment, JSONObject request) {
				JSONObject latest = latest(attachment);
				JSONObject reply = StandInCloud.success();
				reply.put("t", latest == null ? "" : latest.getString("t"));
				reply.put("h", latest == null ? "" : latest.getString("h"));
				return reply;
			}
		});

		cloud.put(WebServiceDescription.GETMETHANAL_METHOD, new SensorHandler(data, TYPE_FORMALIN) {
			@Override
			JSONObject handle(JSONObject attachment, JSONObject request) {
				JSONObject latest = latest(attachment);
				JSONObject reply = StandInCloud.success();
				reply.put("value", latest == null ? "" : latest.getString("ppm"));
				return reply;
			}
		});

		// One slot a requested time: the readings taken in that hour ("yyyy-MM-dd HH:mm") or on that
		// day ("yyyy-MM-dd"), averaged; empty where there are none.
		String[][] histories = { { WebServiceDescription.GETTEMPERATUREHOUR_METHOD, TYPE_TEMPERATURE, "yyyy-MM-dd HH" },
				{ WebServiceDescription.GETTEMPERATUREDAY_METHOD, TYPE_TEMPERATURE, "yyyy-MM-dd" },
				{ WebServiceDescription.GETMETHANALHOUR_METHOD, TYPE_FORMALIN, "yyyy-MM-dd HH" } };
		for (final String[] history : histories) {
			cloud.put(history[0], new SensorHandler(data, history[1]) {
				@Override
				JSONObject handle(JSONObject attachment, JSONObject request) {
					SimpleDateFormat slot = new SimpleDateFormat(history[2]);
					JSONArray readings = attachment.getJSONArray("readings");
					JSONArray times = request.getJSONArray("time");
					JSONArray values = new JSONArray();
					for (int i = 0; i < times.size(); i++) {
						String time = times.getString(i);
						double t = 0, h = 0;
						int ppm = 0, n = 0;
						for (int j = 0; j < readings.size(); j++) {
							JSONObject reading = readings.getJSONObject(j);
							String taken = slot.format(new Date(start - reading.getIntValue("ago") * 3600000L));
							if (time.startsWith(taken)) {
								n++;
								if (TYPE_TEMPERATURE.equals(history[1])) {
									t += reading.getDoubleValue("t");
									h += reading.getDoubleValue("h");
								} else {
									ppm += Integer.parseInt(reading.getString("ppm"), 16);
								}
							}
						}
						JSONObject value = new JSONObject();
						if (TYPE_TEMPERATURE.equals(history[1])) {
							value.put("time", time);
							value.put("t", n == 0 ? "" : String.valueOf(Math.round(t / n * 10) / 10.0));
							value.put("h", n == 0 ? "" : String.valueOf(Math.round(h / n)));
						} else {
							value.put("ppm", n == 0 ? "" : Integer.toHexString(ppm / n));
						}
						values.add(value);
					}
					JSONObject reply = StandInCloud.success();
					reply.put(TYPE_TEMPERATURE.equals(history[1]) ? "value" : "time", values);
					return reply;
				}
			});
		}
	}

	/** The attachment with that mac (and type, unless null) of the device; null if it has none. */
	static JSONObject attachment(JSONObject device, String mac, String type) {
		JSONArray attachments = device == null ? null : device.getJSONArray("attachments");
		for (int i = 0; attachments != null && i < attachments.size(); i++) {
			JSONObject attachment = attachments.getJSONObject(i);
			if (attachment.getString("mac").equalsIgnoreCase(mac) && (type == null || type.equals(attachment.getString("type")))) {
				return attachment;
			}
		}
		return null;
	}

	/** The fields that every sensor reply shares; pushEnable is "0" while alarms are pushed. */
	private static JSONObject state(JSONObject attachment, JSONObject request) {
		JSONObject reply = StandInCloud.success();
		reply.put("deviceMac", request.getString("deviceMac"));
		reply.put("appendixMac", attachment.getString("mac"));
		reply.put("pushEnable", attachment.getBooleanValue("push") ? "0" : "1");
		reply.put("log", String.valueOf(attachment.containsKey("log") ? attachment.getJSONArray("log").size() : 0));
		reply.put("chkBegin", attachment.getString("chkBegin"));
		reply.put("chkEnd", attachment.getString("chkEnd"));
		reply.put("pushBegin", attachment.getString("pushBegin"));
		reply.put("pushEnd", attachment.getString("pushEnd"));
		return reply;
	}

	private static JSONObject latest(JSONObject attachment) {
		JSONObject latest = null;
		JSONArray readings = attachment.getJSONArray("readings");
		for (int i = 0; readings != null && i < readings.size(); i++) {
			if (latest == null || readings.getJSONObject(i).getIntValue("ago") < latest.getIntValue("ago")) {
				latest = readings.getJSONObject(i);
			}
		}
		return latest;
	}

	/** A call about one attachment (appendixMac, of a type if given) of a device (deviceMac) that the account owns. */
	private abstract static class SensorHandler extends SessionHandler {

		private final CloudData data;
		private final String type;

		SensorHandler(CloudData data, String type) {
			super(data);
			this.data = data;
			this.type = type;
		}

		@Override
		JSONObject handle(String account, JSONObject request) {
			String error = RemoteHandlers.ownError(data, account, request.getString("deviceMac"));
			if (error != null) {
				return StandInCloud.error(error);
			}
			JSONObject attachment = attachment(RemoteHandlers.device(data, request.getString("deviceMac")),
					request.getString("appendixMac"), type);
			return attachment == null ? StandInCloud.error(RemoteHandlers.ERR_PARAM) : handle(attachment, request);
		}

		abstract JSONObject handle(JSONObject attachment, JSONObject request);
	}
}
