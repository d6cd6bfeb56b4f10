package com.velneria.vo.asyncJson.attach;

import java.io.Serializable;

/**
 * One history slot of a formaldehyde attachment: the reading as a hexadecimal string.
 */
public class JsonMethanalInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Hexadecimal text, like JsonGetMethanalRetInfo.value; parse with radix 16.
	 */
	private String ppm;

	public String getPpm() {
		return ppm;
	}

	public void setPpm(String ppm) {
		this.ppm = ppm;
	}
}
