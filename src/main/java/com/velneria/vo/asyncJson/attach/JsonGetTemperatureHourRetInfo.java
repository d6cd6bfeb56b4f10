package com.velneria.vo.asyncJson.attach;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

/**
 * History readings of a temperature attachment, in the order of the requested times.
 */
public class JsonGetTemperatureHourRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; the list is returned as is, so a caller's changes show here.
	 */
	private List<JsonTemperatureInfo> value;

	public List<JsonTemperatureInfo> getValue() {
		return value;
	}

	public void setValue(List<JsonTemperatureInfo> value) {
		this.value = value;
	}
}
