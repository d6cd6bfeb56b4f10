package com.velneria.vo.asyncJson.socket;

import com.velneria.vo.asyncJson.job.JsonAlarmAddInfo;

/**
 * Request adding or changing a timer of a socket jack.
 */
public class JsonJackAlarmAddInfo extends JsonAlarmAddInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Picks which jack of the socket gets the timer. It is held as text, like the other numbers
	 * here.
	 */
	private String socketJackNumber;

	public String getSocketJackNumber() {
		return socketJackNumber;
	}

	public void setSocketJackNumber(String socketJackNumber) {
		this.socketJackNumber = socketJackNumber;
	}
}
