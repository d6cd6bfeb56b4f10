/*
 * Request bean that saves a camera's descriptive text, keyed by deviceUid. Its four text fields
 * match those returned for each camera in JsonCameraRefreshRetInfo, so the values of a list entry
 * map across field by field.
 */
package com.velneria.vo.asyncJson.camera;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request saving the name, remark and position of a camera.
 */
public class JsonCameraSettingInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Selects the camera to update; the other fields carry the values to save.
	 */
	private String deviceUid;
	private String name;
	private String remark;
	private String place;
	private String floor;

	public String getDeviceUid() {
		return deviceUid;
	}

	public void setDeviceUid(String deviceUid) {
		this.deviceUid = deviceUid;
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
}
