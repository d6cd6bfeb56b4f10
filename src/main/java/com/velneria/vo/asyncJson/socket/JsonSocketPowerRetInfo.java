/*
 * Returns the socket's current power as a string, so units and number format are whatever the
 * sender writes; it is null until set.
 */
package com.velneria.vo.asyncJson.socket;

import com.velneria.vo.json.AbstractJsonRetInfo;

/**
 * Power drawn by a socket.
 */
public class JsonSocketPowerRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;

	private String currentPower;

	public String getCurrentPower() {
		return currentPower;
	}

	public void setCurrentPower(String currentPower) {
		this.currentPower = currentPower;
	}
}
