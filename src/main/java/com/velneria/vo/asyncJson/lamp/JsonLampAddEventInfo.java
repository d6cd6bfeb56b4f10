/*
 * Holds the request fields for adding a lamp event in a mutable bean over AbstractJsonParamInfo.
 * The fields are a device MAC, a typeCode, on and off times, a number, an isOnOff flag and two
 * colour objects. Every value is held exactly as set, with no parsing, checking or default.
 * Callers must fill the fields they need, and readers must handle null.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonParamInfo;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.EALightColorInfo2;

public class JsonLampAddEventInfo extends AbstractJsonParamInfo {
	private static final long serialVersionUID = 1L;
	private String typeCode;
	private String deviceMac;
	private String onTime;
	private String offTime;
	private String number;
	private String isOnOff;
	/**
	 * The two colours have different types, EALightColorInfo and EALightColorInfo2, so a value set
	 * for color1 cannot be passed to setColor2 or the other way round.
	 */
	private EALightColorInfo color1;
	private EALightColorInfo2 color2;
	
	public String getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	public String getDeviceMac() {
		return deviceMac;
	}
	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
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
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getIsOnOff() {
		return isOnOff;
	}
	public void setIsOnOff(String isOnOff) {
		this.isOnOff = isOnOff;
	}
	public EALightColorInfo getColor1() {
		return color1;
	}
	public void setColor1(EALightColorInfo color1) {
		this.color1 = color1;
	}
	public EALightColorInfo2 getColor2() {
		return color2;
	}
	public void setColor2(EALightColorInfo2 color2) {
		this.color2 = color2;
	}
}
