package com.velneria.vo.asyncJson.attach;

import com.velneria.vo.json.AbstractJsonRetInfo;

/**
 * Current reading of a temperature attachment: temperature (t) and humidity (h), as text.
 */
public class JsonGetTemperatureRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Temperature and humidity stay text; callers parse them and must handle null.
	 */
	private String t;
	private String h;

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
