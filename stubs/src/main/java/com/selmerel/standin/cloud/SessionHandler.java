/*
 * Part of the stand-in for the vendor cloud (see StandInCloud): a method that a signed-in user
 * calls; the request's sessionId names the account (CloudData.sessions).
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSONObject;

abstract class SessionHandler implements Handler {

	/** msg when the sessionId is unknown: the app signs in again and repeats the call. */
	static final String ERR_SESSION = "9977";
	/** msg when the account signed in on another phone since: the app signs out. */
	static final String ERR_OFFLINE = "9997";

	private final CloudData data;

	SessionHandler(CloudData data) {
		this.data = data;
	}

	@Override
	public JSONObject handle(JSONObject request) throws Exception {
		String account = data.sessions.get(request.getString("sessionId"));
		if (data.endedSessions.contains(request.getString("sessionId"))) {
			return StandInCloud.error(ERR_OFFLINE);
		}
		if (account == null) {
			return StandInCloud.error(ERR_SESSION);
		}
		return handle(account, request);
	}

	abstract JSONObject handle(String account, JSONObject request) throws Exception;
}
