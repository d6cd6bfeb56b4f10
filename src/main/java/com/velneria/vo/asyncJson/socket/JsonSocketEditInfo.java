/*
 * Holds the edits for one socket, keyed by deviceMac: name, remark, position and floor, all as
 * strings.
 */
package com.velneria.vo.asyncJson.socket;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request saving the name, remark and position of a socket.
 */
public class JsonSocketEditInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String deviceMac;
	private String name;
	private String remark;
	private String position;
	/**
	 * A string, not a number, so floor labels pass through as text without parsing; an empty or
	 * null value is stored as is.
	 */
	private String floor;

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

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}
}
