package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.asyncJson.device.JsonDeviceAttachInfo;
import com.velneria.vo.lamp.EALightColorInfo;

import java.io.Serializable;

/**
 * One lamp in the single-lamp refresh reply.
 */
public class JsonLampRefreshRetInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mac;
	private String name;
	private String remark;
	private String deviceType;
	private String deviceState;
	private String place;
	private String floor;
	private String role;
	private String logCount;
	private String model;
	private EALightColorInfo color;
	private JsonDeviceAttachInfo appendix;
	private JsonLampTaskRetInfo recentlyTask;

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

	public String getLogCount() {
		return logCount;
	}

	public void setLogCount(String logCount) {
		this.logCount = logCount;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public EALightColorInfo getColor() {
		return color;
	}

	public void setColor(EALightColorInfo color) {
		this.color = color;
	}

	public JsonDeviceAttachInfo getAppendix() {
		return appendix;
	}

	public void setAppendix(JsonDeviceAttachInfo appendix) {
		this.appendix = appendix;
	}

	public JsonLampTaskRetInfo getRecentlyTask() {
		return recentlyTask;
	}

	public void setRecentlyTask(JsonLampTaskRetInfo recentlyTask) {
		this.recentlyTask = recentlyTask;
	}
}
