package com.velneria.vo.asyncJson.attach;

import java.util.ArrayList;
import java.util.List;

/**
 * Request for the history readings of an attachment, one time string per wanted slot.
 */
public class JsonGetTemperatureHourParamInfo extends JsonGetTemperatureParamInfo {

	private static final long serialVersionUID = 1L;

	private List<String> time;

	public List<String> getTime() {
		// The list is created on first use, so callers can add times at once. After setTime(null)
		// it is created again.
		if (time == null) {
			time = new ArrayList<String>();
		}
		return time;
	}

	public void setTime(List<String> time) {
		this.time = time;
	}
}
