package com.velneria.vo.asyncJson.device;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request for the state of one device ("refresh", "refreshEaSocket").
 */
public class JsonDeviceRefreshInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Same field name as in JsonLampRefreshInfo, though the two classes are declared separately.
	 */
	private String deviceMac;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}
}
