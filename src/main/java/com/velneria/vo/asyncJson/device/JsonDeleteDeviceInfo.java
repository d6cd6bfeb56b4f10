/*
 * Request parameters for device deletion: a list of device physical codes alongside the inherited
 * AbstractJsonParamInfo fields.
 */
package com.velneria.vo.asyncJson.device;

import com.velneria.vo.json.AbstractJsonParamInfo;

import java.util.List;

/**
 * 设备删除接口 Json 入参信息类。
 * 
 */
public class JsonDeleteDeviceInfo extends AbstractJsonParamInfo {

	/**
	 * 由保存器自动生成。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 设备物理码集合。
	 */
	private List<String> deviceMacs;

	/**
	 * Returns null if no list was set.
	 */
	public List<String> getDeviceMacs() {
		return deviceMacs;
	}

	public void setDeviceMacs(List<String> deviceMacs) {
		this.deviceMacs = deviceMacs;
	}

}
