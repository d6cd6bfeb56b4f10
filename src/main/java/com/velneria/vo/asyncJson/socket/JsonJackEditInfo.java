/*
 * Carries the three strings a jack rename needs: the socket's deviceMac, the jack's
 * socketJackNumber and the new name.
 */
package com.velneria.vo.asyncJson.socket;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request renaming a socket jack.
 */
public class JsonJackEditInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String deviceMac;
	private String socketJackNumber;
	/**
	 * Stored as given; no length or blank check happens here, so any such check belongs to whoever
	 * fills or reads this object.
	 */
	private String name;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getSocketJackNumber() {
		return socketJackNumber;
	}

	public void setSocketJackNumber(String socketJackNumber) {
		this.socketJackNumber = socketJackNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
