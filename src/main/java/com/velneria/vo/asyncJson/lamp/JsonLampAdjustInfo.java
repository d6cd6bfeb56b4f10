/*
 * Holds the request fields for adjusting lamps: a docode, a list of device MACs and one
 * EALightColorInfo colour, all held as set.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonParamInfo;
import com.velneria.vo.lamp.EALightColorInfo;

import java.util.List;

public class JsonLampAdjustInfo extends AbstractJsonParamInfo {
	private static final long serialVersionUID = 1L;
	private String docode;
	/**
	 * The list is kept by reference, not copied, so later changes to the caller's list show
	 * through the getter, and a null or empty list is stored unchanged.
	 */
	private List<String> deviceMacs;
	private EALightColorInfo color;
	public String getDocode() {
		return docode;
	}
	public void setDocode(String docode) {
		this.docode = docode;
	}
	public List<String> getDeviceMacs() {
		return deviceMacs;
	}
	public void setDeviceMacs(List<String> deviceMacs) {
		this.deviceMacs = deviceMacs;
	}
	public EALightColorInfo getColor() {
		return color;
	}
	public void setColor(EALightColorInfo color) {
		this.color = color;
	}
}
