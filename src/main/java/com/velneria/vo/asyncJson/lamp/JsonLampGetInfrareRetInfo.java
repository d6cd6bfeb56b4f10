/*
 * Holds one device MAC and one LampInfrareInfo under the infrared property. It extends
 * AbstractJsonInfo rather than the AbstractJsonRetInfo that JsonLampGetInfrareListRetInfo extends.
 * The nested object is kept by reference.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonInfo;
import com.velneria.vo.lamp.LampInfrareInfo;

public class JsonLampGetInfrareRetInfo extends AbstractJsonInfo {
	private static final long serialVersionUID = 1L;
	private String deviceMac;
	private LampInfrareInfo infrared;

	
	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public LampInfrareInfo getInfrared() {
		return infrared;
	}

	public void setInfrared(LampInfrareInfo infrared) {
		this.infrared = infrared;
	}
	
}
