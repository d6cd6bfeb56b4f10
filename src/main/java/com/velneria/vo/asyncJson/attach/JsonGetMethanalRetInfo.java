package com.velneria.vo.asyncJson.attach;

import com.velneria.vo.json.AbstractJsonRetInfo;

/**
 * Current formaldehyde reading, as a hexadecimal string (thousandths of a ppm).
 */
public class JsonGetMethanalRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Parse with radix 16: "1F4" is 500 thousandths, which is 0.5 ppm.
	 */
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
