/*
 * Extends JsonAlarmRefreshInfo with socketJackNumber so a timer query names one jack. The number
 * is kept as a string and is null until set.
 */
package com.velneria.vo.asyncJson.socket;

import com.velneria.vo.asyncJson.job.JsonAlarmRefreshInfo;

/**
 * Request for the timers of a socket jack ("queryAlarmEaSocket").
 */
public class JsonJackAlarmRefreshInfo extends JsonAlarmRefreshInfo {

	private static final long serialVersionUID = 1L;

	private String socketJackNumber;

	public String getSocketJackNumber() {
		return socketJackNumber;
	}

	public void setSocketJackNumber(String socketJackNumber) {
		this.socketJackNumber = socketJackNumber;
	}
}
