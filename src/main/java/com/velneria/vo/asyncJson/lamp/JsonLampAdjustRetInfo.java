/*
 * Holds a docode and a list of device MACs over AbstractJsonRetInfo, the same pair the adjust
 * request carries but with no colour. Both are stored by reference as set.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

public class JsonLampAdjustRetInfo extends AbstractJsonRetInfo {
	private static final long serialVersionUID = 1L;
	private String docode;
	private List<String> deviceMacs;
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
}
