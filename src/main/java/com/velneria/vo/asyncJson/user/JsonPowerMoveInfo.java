/*
 * Names the device by deviceMac and the user who takes over its administration by toUser. Both are
 * plain strings, null until set, with no checks here.
 */
package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request handing the administration of a device to another user.
 */
public class JsonPowerMoveInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String deviceMac;
	private String toUser;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getToUser() {
		return toUser;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}
}
