/*
 * Adds socketJackNumber to what JsonJackAlarmDeleteInfo's parent carries, so a timer removal can
 * name one jack of a socket. The value is stored unchecked and starts null.
 */
package com.velneria.vo.asyncJson.socket;

import com.velneria.vo.asyncJson.job.JsonAlarmDeleteInfo;

/**
 * Request removing timers of a socket jack ("removeAlarmEaSocket").
 */
public class JsonJackAlarmDeleteInfo extends JsonAlarmDeleteInfo {

	private static final long serialVersionUID = 1L;

	private String socketJackNumber;

	public String getSocketJackNumber() {
		return socketJackNumber;
	}

	public void setSocketJackNumber(String socketJackNumber) {
		this.socketJackNumber = socketJackNumber;
	}
}
