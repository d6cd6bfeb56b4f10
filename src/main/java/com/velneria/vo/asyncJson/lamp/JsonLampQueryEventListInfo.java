/*
 * Holds request fields over AbstractJsonParamInfo: only a device MAC and a typeCode, the same pair
 * JsonLampEventInfo holds. Both are stored as set, with no check for null or empty.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonParamInfo;

public class JsonLampQueryEventListInfo extends AbstractJsonParamInfo {
	private static final long serialVersionUID = 1L;
	private String deviceMac;
	private String typeCode;
	public String getDeviceMac() {
		return deviceMac;
	}
	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}
	public String getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
}
