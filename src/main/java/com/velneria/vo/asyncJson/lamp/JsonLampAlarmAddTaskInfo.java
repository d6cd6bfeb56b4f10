/*
 * Holds the alarm task nested in JsonLampAlarmAddInfo and is Serializable on its own, because it
 * does not extend the JSON parameter base. It stores an identity, on and off times each with an
 * enable string, an allOnOff string, a week string and one colour. All values are kept as given,
 * with no parsing.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.lamp.EALightColorInfo;

import java.io.Serializable;

public class JsonLampAlarmAddTaskInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String identity;
	private String onTime;
	/**
	 * onEnable and offEnable are plain strings here, and nothing in this class checks their value.
	 * JsonLampAlarmRefreshTaskInfo, by contrast, has an isEnable helper that treats only "01" as
	 * enabled.
	 */
	private String onEnable;
	private String offTime;
	private String offEnable;
	private String allOnOff;
	private String week;
	private EALightColorInfo color;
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
	public String getOnEnable() {
		return onEnable;
	}
	public void setOnEnable(String onEnable) {
		this.onEnable = onEnable;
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
	public String getAllOnOff() {
		return allOnOff;
	}
	public void setAllOnOff(String allOnOff) {
		this.allOnOff = allOnOff;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public EALightColorInfo getColor() {
		return color;
	}
	public void setColor(EALightColorInfo color) {
		this.color = color;
	}
}
