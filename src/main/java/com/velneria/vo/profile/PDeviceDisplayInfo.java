/*
 * One row in the list a scene shows when picking members: a device, accessory or controller with
 * its MAC, title, kind, location and icon file name, plus the chosen on or off state. selected
 * records whether the user has ticked the row. selectable holds an int code rather than a flag.
 * PSelectedInfo extends this class to add run order and linked switches.
 */
package com.velneria.vo.profile;

import java.io.Serializable;

/**
 * 情景选择设备时列出的一项：设备、配件或控制器及其可选、已选状态
 */
public class PDeviceDisplayInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mac;

	private String title;

	/** "0" 设备，"1" 配件，"2" 控制器 */
	private String type;

	private String subType;

	private String deviceType;

	private String fileName;

	private String floor;

	private String position;

	/** 操作："01" 开，"02" 关 */
	private String state;

	/**
	 * Defaults to false, so new rows start unticked.
	 */
	private boolean selected;

	/** 是否可选，4：控制器未学习开关键 */
	private int selectable;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSelectable(int selectable) {
		this.selectable = selectable;
	}

	/**
	 * Returns the stored int code as is. It is 0 until setSelectable is called.
	 */
	public int isSelectable() {
		return selectable;
	}
}
