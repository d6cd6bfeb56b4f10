/*
 * Plain Serializable bean for one camera entry. It extends no reply base, so it carries no reply
 * status of its own. deviceUid identifies the camera and devicePwd holds its password as text.
 * name, remark, place and floor are the same four fields that JsonCameraSettingInfo sends, and
 * role holds the user's role on the camera.
 */
package com.velneria.vo.asyncJson.camera;

import java.io.Serializable;

/**
 * One camera of the camera list reply.
 */
public class JsonCameraRefreshRetInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized entries readable for as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String deviceUid;
	private String devicePwd;
	private String name;
	private String remark;
	private String place;
	private String floor;
	private String role;

	public String getDeviceUid() {
		return deviceUid;
	}

	public void setDeviceUid(String deviceUid) {
		this.deviceUid = deviceUid;
	}

	public String getDevicePwd() {
		return devicePwd;
	}

	public void setDevicePwd(String devicePwd) {
		this.devicePwd = devicePwd;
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

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
