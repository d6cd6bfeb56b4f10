/*
 * Holds one element of the respires list in JsonLampQueryAllRespireRetInfo and is Serializable on
 * its own. It carries an identity and device MAC, on and off times, number, week, isOnOff, model,
 * ring, users and two colour objects. Only week gets a default; every other field is returned as
 * set, null included.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.EALightColorInfo2;

import java.io.Serializable;

public class JsonLampAllRespireInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String identity;
	private String deviceMac;
	private String onTime;
	private String offTime;
	private String number;
	private String week;
	private String isOnOff;
	private String model;
	private String ring;
	private String users;
	private EALightColorInfo color1;
	private EALightColorInfo2 color2;
	public String getDeviceMac() {
		return deviceMac;
	}
	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}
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
	public String getWeek() {
		// A null week is replaced on read by seven comma-separated "0" entries, and that default
		// is written back into the field. After the first get the field is no longer null, and a
		// later setWeek(null) makes the next get restore the default.
		if (week == null) {
			week = "0,0,0,0,0,0,0";
		}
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
