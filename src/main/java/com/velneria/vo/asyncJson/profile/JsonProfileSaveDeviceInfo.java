/*
 * One device entry in a scene: its MAC, the code to run on it, and an integer sort position.
 */
package com.velneria.vo.asyncJson.profile;

import java.io.Serializable;

/**
 * Json有关于单个设备的vo类
 */
public class JsonProfileSaveDeviceInfo implements Serializable {
	private static final long serialVersionUID = -3397557447089782211L;

	private String mac;
	private String doCode;
	/**
	 * Being an int, an unset sort is 0, so entries saved without an order all share that value.
	 */
	private int    sort; // 显示顺序

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getDoCode() {
		return doCode;
	}

	public void setDoCode(String doCode) {
		this.doCode = doCode;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
	
}
