/*
 * Holds request fields over AbstractJsonParamInfo for a respire entry that includes an identity.
 * It has every field of JsonLampAddRespireInfo (device MAC, mobileTime, times, number, week,
 * isOnOff, model, ring, users and two colours) plus identity. Values are held exactly as set.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonParamInfo;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.EALightColorInfo2;

import java.util.Date;

public class JsonLampModifyRespireInfo extends AbstractJsonParamInfo {
	private static final long serialVersionUID = 1L;
	/**
	 * identity is the one field this class has beyond JsonLampAddRespireInfo, and it is kept as a
	 * plain string with no check.
	 */
	private String identity;
	private String deviceMac;
	/**
	 * The mobileTime Date is stored and handed back by reference, not copied, so later changes to
	 * that Date object show through the getter.
	 */
	private Date mobileTime;
	private String onTime;
	private String offTime;
	private String number;
	/**
	 * Unlike JsonLampAllRespireInfo, getWeek here returns null when week was never set, because no
	 * default string is filled in.
	 */
	private String week;
	private String isOnOff;
	private String model;
	private String ring;
	private String users;
	private EALightColorInfo color1;
	private EALightColorInfo2 color2;
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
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
