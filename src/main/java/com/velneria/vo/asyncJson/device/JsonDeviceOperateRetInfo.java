/*
 * Response data for device control, echoing a device code and a list of device physical codes
 * alongside the AbstractJsonRetInfo fields.
 */
package com.velneria.vo.asyncJson.device;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

/**
 * 设备控制接口 Json 返回信息类。
 * 
 */
public class JsonDeviceOperateRetInfo extends AbstractJsonRetInfo {

	/**
	 * 由保存器自动生成。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 设备编码。
	 */
	private String docode;

	/**
	 * 设备物理码集合。
	 */
	private List<String> deviceMacs;

	public String getDocode() {
		return docode;
	}

	public void setDocode(String docode) {
		this.docode = docode;
	}

	/**
	 * Unlike the getter in JsonDeviceOperateInfo, this returns null when no list has been set.
	 */
	public List<String> getDeviceMacs() {
		return deviceMacs;
	}

	public void setDeviceMacs(List<String> deviceMacs) {
		this.deviceMacs = deviceMacs;
	}
}
