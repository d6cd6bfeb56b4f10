/*
 * Response data for a single device's state refresh, wrapping one JsonDeviceRefreshRetInfo entry
 * alongside the AbstractJsonRetInfo fields.
 */
package com.velneria.vo.asyncJson.device;

import com.velneria.vo.json.AbstractJsonRetInfo;

/**
 * 单个设备状态刷新上报接口 Json 返回信息类。
 * 
 */
public class JsonDeviceRefreshSingleInfo extends AbstractJsonRetInfo {

	/**
	 * 由保存器自动生成。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 设备信息用Json实体。
	 */
	private JsonDeviceRefreshRetInfo device;

	/**
	 * Returns null until a device is set.
	 */
	public JsonDeviceRefreshRetInfo getDevice() {
		return device;
	}

	public void setDevice(JsonDeviceRefreshRetInfo device) {
		this.device = device;
	}

}
