/*
 * Holds request fields over AbstractJsonParamInfo: an identity, on and off times, a number, an
 * isOnOff flag and two colours. Unlike JsonLampAddEventInfo it has no deviceMac or typeCode, so
 * the identity is the only key it carries.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonParamInfo;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.EALightColorInfo2;

public class JsonLampModifyEvent extends AbstractJsonParamInfo {
	private static final long serialVersionUID = 1L;
	private String identity;
	private String onTime;
	private String offTime;
	private String number;
	private String isOnOff;
	private EALightColorInfo color1;
	/**
	 * All fields are stored as set, and nothing here fills a default, so a colour left null stays
	 * null.
	 */
	private EALightColorInfo2 color2;
	
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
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
