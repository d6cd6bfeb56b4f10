/*
 * Carries a request to switch timers on or off for one device, holding decode, deviceMac, allOnOff
 * and runcode strings on top of AbstractJsonParamInfo. Each field is read and written only through
 * its own accessor, with no checks.
 */
package com.velneria.vo.json.alarm;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Start/Stop alarm clock
 */
public class JsonAlarmOnOffInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String decode;
	private String deviceMac;
	private String allOnOff;
	private String runcode;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getAllOnOff() {
		return allOnOff;
	}

	public void setAllOnOff(String allOnOff) {
		this.allOnOff = allOnOff;
	}

	public String getDecode() {
		return decode;
	}

	public void setDecode(String decode) {
		this.decode = decode;
	}

	public String getRuncode() {
		return runcode;
	}

	public void setRuncode(String runcode) {
		this.runcode = runcode;
	}
}
