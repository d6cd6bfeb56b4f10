package com.velneria.vo.asyncJson.device;

import java.io.Serializable;

/**
 * The fields every device of a list or refresh reply carries: which device it is, its state and
 * where it stands, and the user's role on it.
 */
public class JsonDeviceBaseRetInfo implements Serializable {

	/**
	 * Each subclass declares its own serialVersionUID, and this one covers only the fields
	 * declared here.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every device and lamp list and refresh reply inherits these fields, so a change here changes
	 * all of them at once.
	 */
	private String mac;
	private String name;
	private String remark;
	private String deviceType;
	private String deviceState;
	private String place;
	private String floor;
	/**
	 * The role is passed through as text; this class does not check its value.
	 */
	private String role;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceState() {
		return deviceState;
	}

	public void setDeviceState(String deviceState) {
		this.deviceState = deviceState;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
