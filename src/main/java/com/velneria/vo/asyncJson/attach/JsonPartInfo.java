/*
 * Holds the two identifiers that address one attachment on one device; the reading, history and
 * monitoring-time requests extend it and add their own fields.
 */
package com.velneria.vo.asyncJson.attach;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request naming one attachment (appendixMac) of a device (deviceMac).
 */
public class JsonPartInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String deviceMac;
	private String appendixMac;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getAppendixMac() {
		return appendixMac;
	}

	public void setAppendixMac(String appendixMac) {
		this.appendixMac = appendixMac;
	}
}
