/*
 * Part of the stand-in for the vendor cloud (see StandInCloud): the IP cameras (WifiCameraAppService).
 * A camera is a device of type "13" whose mac is its UID; binding it gives it an owner and the view
 * account and password the app checked on the camera; settings, password and photo are kept on it.
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.WebServiceDescription;

class CameraHandlers {

	/** msg for a UID the cloud does not know (ReturnObjUtil.INVALID_DEVICE). */
	static final String ERR_INVALID_DEVICE = "9984";
	/** msg when the camera is bound already (ReturnObjUtil.ADMIN_EXIST). */
	static final String ERR_ADMIN_EXIST = "9975";
	/** msg when the camera is not the account's. */
	static final String ERR_NO_RIGHT = "9991";

	static void register(StandInCloud cloud) {
		final CloudData data = cloud.getData();

		cloud.put(WebServiceDescription.CAMERA_INIT, new SessionHandler(data) {
			@Override
			JSONObject handle(String account, JSONObject request) {
				JSONObject camera = camera(data, request);
				if (camera == null) {
					return StandInCloud.error(ERR_INVALID_DEVICE);
				}
				if (camera.containsKey("owner")) {
					return StandInCloud.error(ERR_ADMIN_EXIST);
				}
				camera.put("owner", account);
				camera.put("account", request.getString("deviceAcc"));
				camera.put("password", request.getString("devicePwd"));
				camera.put("state", request.getString("deviceState"));
				JSONObject reply = StandInCloud.success();
				reply.put("roleCode", DeviceHandlers.ROLE_OWNER);
				return reply;
			}
		});

		cloud.put(WebServiceDescription.CAMERA_SETTING, new OwnCameraHandler(data) {
			@Override
			JSONObject handle(JSONObject camera, JSONObject request) {
				for (String key : new String[] { "name", "remark", "place", "floor" }) {
					camera.put(key, request.getString(key));
				}
				return StandInCloud.success();
			}
		});

		cloud.put(WebServiceDescription.CAMERA_PWD, new OwnCameraHandler(data) {
			@Override
			JSONObject handle(JSONObject camera, JSONObject request) {
				camera.put("password", request.getString("newPwd"));
				return StandInCloud.success();
			}
		});

		cloud.put(WebServiceDescription.CAMERA_PHOTO, new OwnCameraHandler(data) {
			@Override
			JSONObject handle(JSONObject camera, JSONObject request) {
				camera.put("fileName", request.getString("fileName"));
				camera.put("photo", request.getString("photo"));
				return StandInCloud.success();
			}
		});
	}

	/** The camera whose UID the request names; null if the cloud does not know it. */
	static JSONObject camera(CloudData data, JSONObject request) {
		JSONObject device = data.device(request.getString("deviceUid"));
		return device != null && "13".equals(device.getString("type")) ? device : null;
	}

	/** A call on a camera bound to the session's account. */
	abstract static class OwnCameraHandler extends SessionHandler {
		private final CloudData data;

		OwnCameraHandler(CloudData data) {
			super(data);
			this.data = data;
		}

		@Override
		JSONObject handle(String account, JSONObject request) {
			JSONObject camera = camera(data, request);
			if (camera == null) {
				return StandInCloud.error(ERR_INVALID_DEVICE);
			}
			if (!account.equals(camera.getString("owner"))) {
				return StandInCloud.error(ERR_NO_RIGHT);
			}
			return handle(camera, request);
		}

		abstract JSONObject handle(JSONObject camera, JSONObject request);
	}
}
