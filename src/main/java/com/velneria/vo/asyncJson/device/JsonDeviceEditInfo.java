/*
 * Carries the edits for one device or lamp, chosen by deviceMac, as a request built on
 * AbstractJsonParamInfo; every field is a String that its setter stores as given, with no trimming
 * or checking.
 */
package com.velneria.vo.asyncJson.device;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request saving the name, remark, position and type of a device or lamp.
 */
public class JsonDeviceEditInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * deviceMac selects the device; the other five fields are the values to save for it.
	 */
	private String deviceMac;
	private String name;
	private String remark;
	private String place;
	private String floor;
	private String type;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
