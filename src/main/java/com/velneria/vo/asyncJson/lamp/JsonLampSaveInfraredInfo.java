/*
 * Carries the motion sensor setting for one lamp, chosen by deviceMac: the sensors it listens to,
 * an enable flag, on and off times, the colour to show and a delay, all stored as given with no
 * checking.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonParamInfo;
import com.velneria.vo.lamp.EALightColorInfo;

/**
 * Request saving the motion sensor setting of a lamp ("lightSaveInfraredInfo").
 */
public class JsonLampSaveInfraredInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String deviceMac;
	/**
	 * Sensor dids; the getter returns the very array that was set, not a copy, so changing its
	 * elements changes this request.
	 */
	private String[] dids;
	private String enable;
	private String onTime;
	private String offTime;
	private EALightColorInfo color;
	private String delay;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String[] getDids() {
		return dids;
	}

	public void setDids(String[] dids) {
		this.dids = dids;
	}

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getOnTime() {
		return onTime;
	}

	public void setOnTime(String onTime) {
		this.onTime = onTime;
	}

	public String getOffTime() {
		return offTime;
	}

	public void setOffTime(String offTime) {
		this.offTime = offTime;
	}

	public EALightColorInfo getColor() {
		return color;
	}

	public void setColor(EALightColorInfo color) {
		this.color = color;
	}

	public String getDelay() {
		return delay;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}
}
