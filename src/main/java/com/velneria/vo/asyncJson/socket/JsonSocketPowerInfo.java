/*
 * Asks for one socket's power reading. It names the socket by deviceMac and carries the session in
 * its own sessionId field; both are null until set.
 */
package com.velneria.vo.asyncJson.socket;

import com.velneria.vo.json.BaseJsonInfo;

/**
 * Request for the power drawn by a socket ("getPowerCost").
 */
public class JsonSocketPowerInfo extends BaseJsonInfo {

	private static final long serialVersionUID = 1L;

	private String sessionId;
	private String deviceMac;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}
}
