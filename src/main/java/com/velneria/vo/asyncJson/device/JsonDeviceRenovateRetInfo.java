package com.velneria.vo.asyncJson.device;

import java.io.Serializable;

/**
 * One device of the device list reply ("renovate"); isTop is 1 for a pinned device.
 */
public class JsonDeviceRenovateRetInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mac;
	private String type;
	private String name;
	private String remark;
	private String deviceType;
	private String deviceState;
	private String place;
	private String floor;
	private String role;
	private int isTop;
	private JsonDeviceAttachRetInfo appendix;
	private JsonDeviceTaskRetInfo recentlyTask;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public int getIsTop() {
		return isTop;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public JsonDeviceAttachRetInfo getAppendix() {
		return appendix;
	}

	public void setAppendix(JsonDeviceAttachRetInfo appendix) {
		this.appendix = appendix;
	}

	public JsonDeviceTaskRetInfo getRecentlyTask() {
		return recentlyTask;
	}

	public void setRecentlyTask(JsonDeviceTaskRetInfo recentlyTask) {
		this.recentlyTask = recentlyTask;
	}
}
