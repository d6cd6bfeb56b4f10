/*
 * Holds what a home-screen shortcut needs to open one remote: the device MAC, the remote's setting
 * id, a display name, an image path and the user name. It is a Serializable bean with plain
 * getters and setters and no checks, so Java serialization can write it out whole.
 */
package com.velneria.vo.attach;

import java.io.Serializable;

/**
 * 桌面快捷方式打开遥控器所需的内容：设备、遥控器、名称、图标与用户
 */
public class AttachShortCutInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String deviceMac;

	private String settingId;

	private String name;

	private String imagePath;

	private String userName;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getSettingId() {
		return settingId;
	}

	public void setSettingId(String settingId) {
		this.settingId = settingId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
