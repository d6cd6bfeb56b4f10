package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request for the users of a device ("getUserList").
 */
public class JsonUserRefreshInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * The device whose users are listed, given by its MAC.
	 */
	private String deviceMac;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}
}
