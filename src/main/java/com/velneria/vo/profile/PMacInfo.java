/*
 * Link between a controller and a switch in a scene, held as two plain strings, mac and fmac, both
 * null until set.
 */
package com.velneria.vo.profile;

import java.io.Serializable;

/**
 * 情景中控制器关联的开关：所属设备MAC与被控MAC
 */
public class PMacInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mac;

	private String fmac;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getFmac() {
		return fmac;
	}

	public void setFmac(String fmac) {
		this.fmac = fmac;
	}
}
