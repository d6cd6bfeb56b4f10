package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request about one lamp ("lightRefresh" and the lamp queries).
 */
public class JsonLampRefreshInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Same field name as in JsonDeviceRefreshInfo, though the two classes are declared separately.
	 */
	private String deviceMac;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}
}
