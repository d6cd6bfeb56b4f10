/*
 * Request parameters for controlling devices: a device code plus the physical codes of the devices
 * to act on.
 */
package com.velneria.vo.asyncJson.device;

import com.velneria.vo.json.AbstractJsonParamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备控制接口 Json 入参信息类。
 * 
 */
public class JsonDeviceOperateInfo extends AbstractJsonParamInfo {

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
	 * When the list is null, this creates and stores an empty ArrayList, so callers can add to the
	 * result directly and never receive null.
	 */
	public List<String> getDeviceMacs() {
		if (deviceMacs == null) {
			deviceMacs = new ArrayList<String>();
		}
		return deviceMacs;
	}

	public void setDeviceMacs(List<String> deviceMacs) {
		this.deviceMacs = deviceMacs;
	}
}
