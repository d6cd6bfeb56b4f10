/*
 * Part of the stand-in for the vendor cloud (see StandInCloud): binding a device that was just set up
 * (INIT_METHOD for boxes, lamps and Mango devices, SOCKET_INIT_METHOD for sockets). A device is known to
 * the cloud once it is on a network (it has an "ssid", given by a set-up channel, see
 * com.selmerel.standin.device.StandInDevices); binding gives it the session's account as owner and the
 * state the app read from it.
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.WebServiceDescription;

class SetupHandlers {

	/** msg for a device the cloud has not heard from (ReturnObjUtil.INVALID_DEVICE). */
	static final String ERR_INVALID_DEVICE = "9984";
	/** msg when the device is bound already (ReturnObjUtil.ADMIN_EXIST). */
	static final String ERR_ADMIN_EXIST = "9975";

	static void register(StandInCloud cloud) {
		final CloudData data = cloud.getData();
		cloud.put(WebServiceDescription.INIT_METHOD, new InitHandler(data, false));
		cloud.put(WebServiceDescription.SOCKET_INIT_METHOD, new InitHandler(data, true));
	}

	private static class InitHandler extends SessionHandler {
		private final CloudData data;
		private final boolean socket;

		InitHandler(CloudData data, boolean socket) {
			super(data);
			this.data = data;
			this.socket = socket;
		}

		@Override
		JSONObject handle(String account, JSONObject request) {
			JSONObject device = data.device(request.getString("deviceMac"));
			if (device == null || !device.containsKey("ssid") || socket != "11".equals(device.getString("type"))) {
				return StandInCloud.error(ERR_INVALID_DEVICE);
			}
			synchronized (device) {
				if (device.containsKey("owner")) {
					return StandInCloud.error(ERR_ADMIN_EXIST);
				}
				device.put("owner", account);
				device.put("state", request.getString("deviceState"));
			}
			return StandInCloud.success();
		}
	}
}
