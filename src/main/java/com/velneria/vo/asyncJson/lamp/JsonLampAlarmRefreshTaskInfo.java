/*
 * Holds a Serializable alarm task with the same fields as JsonLampAlarmAddTaskInfo in a different
 * order. It adds an isEnable helper for reading the enable strings. Fields are held as set, with
 * no defaults.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.lamp.EALightColorInfo;

import java.io.Serializable;

public class JsonLampAlarmRefreshTaskInfo implements Serializable  {
	private static final long serialVersionUID = 1L;
	private String identity;
	private String week;
	private String allOnOff;
	private String onTime;
	private String onEnable;
	private EALightColorInfo color;
	private String offTime;
	private String offEnable;
	
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public String getAllOnOff() {
		return allOnOff;
	}
	public void setAllOnOff(String allOnOff) {
		this.allOnOff = allOnOff;
	}
	public String getOnTime() {
		return onTime;
	}
	public void setOnTime(String onTime) {
		this.onTime = onTime;
	}
	public String getOnEnable() {
		return onEnable;
	}
	public void setOnEnable(String onEnable) {
		this.onEnable = onEnable;
	}
	public EALightColorInfo getColor() {
		return color;
	}
	public void setColor(EALightColorInfo color) {
		this.color = color;
	}
	public String getOffTime() {
		return offTime;
	}
	public void setOffTime(String offTime) {
		this.offTime = offTime;
	}
	public String getOffEnable() {
		return offEnable;
	}
	public void setOffEnable(String offEnable) {
		this.offEnable = offEnable;
	}

	/**
	 * Tests only the string passed in, never this object's offEnable field. To check either flag,
	 * a caller passes it in, as in isEnable(getOnEnable()) or isEnable(getOffEnable()).
	 */
	public boolean isEnable(String offEnable){
		boolean isEnable = false;
		// Only the exact string "01" counts as enabled, so null, "1", "00" and "01 " all give
		// false. Calling equals on the literal keeps a null argument from throwing.
		if ("01".equals(offEnable)) {
			isEnable = true;
		}
		return isEnable;
	}
}
