package com.velneria.vo.asyncJson.attach;

import java.io.Serializable;

/**
 * One history slot of a temperature attachment: its time, temperature (t) and humidity (h).
 */
public class JsonTemperatureInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * time names this reading's slot. t and h stay text for the caller to parse.
	 */
	private String time;
	private String t;
	private String h;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}
}
