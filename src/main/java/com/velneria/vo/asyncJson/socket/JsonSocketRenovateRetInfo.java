/*
 * Describes one socket through its identity (mac, name, remark, type, state, place, floor, role),
 * the remotes kept on it (controls), its jacks (jack) and extra device data (appendix).
 * JsonSocketReturnInfo holds a list of these for the whole socket list, and the same object also
 * stands alone as a reply. Both lists are stored exactly as passed to their setters and start
 * null, so readers must allow for a missing list as well as an empty one.
 */
package com.velneria.vo.asyncJson.socket;

import com.velneria.vo.asyncJson.device.JsonDeviceAttachRetInfo;
import com.velneria.vo.asyncJson.socket.attach.JsonSocketControlInfo;
import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

/**
 * One socket of the socket list reply, also the reply of "refreshEaSocket".
 */
public class JsonSocketRenovateRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;

	private String mac;
	private String name;
	private String remark;
	private String deviceType;
	private String deviceState;
	private String place;
	private String floor;
	private String role;
	private List<JsonSocketControlInfo> controls;
	/**
	 * The name is singular but the list holds every jack of the socket, each a
	 * JsonJackRenovateRetInfo; renaming the field would change the getJack and setJack property
	 * names.
	 */
	private List<JsonJackRenovateRetInfo> jack;
	private JsonDeviceAttachRetInfo appendix;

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

	public List<JsonSocketControlInfo> getControls() {
		return controls;
	}

	public void setControls(List<JsonSocketControlInfo> controls) {
		this.controls = controls;
	}

	public List<JsonJackRenovateRetInfo> getJack() {
		return jack;
	}

	public void setJack(List<JsonJackRenovateRetInfo> jack) {
		this.jack = jack;
	}

	public JsonDeviceAttachRetInfo getAppendix() {
		return appendix;
	}

	public void setAppendix(JsonDeviceAttachRetInfo appendix) {
		this.appendix = appendix;
	}
}
