/*
 * Request parameters for changing a device's state, pairing a device physical code with a state
 * string alongside the inherited AbstractJsonParamInfo fields.
 */
package com.velneria.vo.asyncJson.device;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * 设备状态修改接口 Json 入参信息类。
 * 
 */
public class JsonDeviceInitInfo extends AbstractJsonParamInfo {

	/**
	 * 由保存器自动生成。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 设备物理码。
	 */
	private String deviceMac;

	/**
	 * 设备状态。
	 */
	private String deviceState;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getDeviceState() {
		return deviceState;
	}

	/**
	 * The state is kept as free text, and no allowed values are checked here.
	 */
	public void setDeviceState(String deviceState) {
		this.deviceState = deviceState;
	}

}
