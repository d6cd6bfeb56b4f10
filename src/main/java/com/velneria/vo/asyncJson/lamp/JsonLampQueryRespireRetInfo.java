/*
 * Holds one device MAC alongside a list of JsonLampRespireInfo entries over AbstractJsonRetInfo.
 * The list is stored by reference, so it can be null or empty, and later edits to it show through
 * the getter.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

public class JsonLampQueryRespireRetInfo extends AbstractJsonRetInfo {
	private static final long serialVersionUID = 1L;
	private String deviceMac;
	private List<JsonLampRespireInfo> respires;
	public String getDeviceMac() {
		return deviceMac;
	}
	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}
	public List<JsonLampRespireInfo> getRespires() {
		return respires;
	}
	public void setRespires(List<JsonLampRespireInfo> respires) {
		this.respires = respires;
	}

}
