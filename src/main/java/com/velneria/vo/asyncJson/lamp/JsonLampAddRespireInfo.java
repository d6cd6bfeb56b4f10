/*
 * Holds the request fields for adding a respire entry to a lamp in a mutable bean over
 * AbstractJsonParamInfo. It carries the device MAC, a mobileTime Date, on and off times, number,
 * week, isOnOff, model, ring, users and two colour objects, all stored as given. Nothing here
 * parses the string fields or fills a default, so a field that is never set stays null.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonParamInfo;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.EALightColorInfo2;

import java.util.Date;

public class JsonLampAddRespireInfo extends AbstractJsonParamInfo {
	private String deviceMac;
	/**
	 * The Date is stored and returned by reference, so changing that Date object after calling the
	 * setter also changes what this bean holds.
	 */
	private Date mobileTime;
	private String onTime;
	private String offTime;
	private String number;
	private String week;
	private String isOnOff;
	private String model;
	private String ring;
	private String users;
	/**
	 * color1 and color2 have different types, EALightColorInfo and EALightColorInfo2, and are set
	 * independently, so either may be null while the other is filled.
	 */
	private EALightColorInfo color1;
	private EALightColorInfo2 color2;
	public String getDeviceMac() {
		return deviceMac;
	}
	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}
	public Date getMobileTime() {
		return mobileTime;
	}
	public void setMobileTime(Date mobileTime) {
		this.mobileTime = mobileTime;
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
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public String getIsOnOff() {
		return isOnOff;
	}
	public void setIsOnOff(String isOnOff) {
		this.isOnOff = isOnOff;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getRing() {
		return ring;
	}
	public void setRing(String ring) {
		this.ring = ring;
	}
	public String getUsers() {
		return users;
	}
	public void setUsers(String users) {
		this.users = users;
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
