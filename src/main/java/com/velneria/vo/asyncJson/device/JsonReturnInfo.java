/*
 * Response data for a device state refresh report, carrying a list of JsonDeviceRenovateRetInfo
 * entries alongside the AbstractJsonRetInfo fields.
 */
package com.velneria.vo.asyncJson.device;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

/**
 * 设备状态刷新上报返回接口 Json 返回信息类。
 * 
 */
public class JsonReturnInfo extends AbstractJsonRetInfo {

	/**
	 * 由保存器自动生成。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 设备信息用Json实体。
	 */
	private List<JsonDeviceRenovateRetInfo> devices;

	/**
	 * The list is returned as stored, or null if it was never set.
	 */
	public List<JsonDeviceRenovateRetInfo> getDevices() {
		return devices;
	}

	public void setDevices(List<JsonDeviceRenovateRetInfo> devices) {
		this.devices = devices;
	}

}
