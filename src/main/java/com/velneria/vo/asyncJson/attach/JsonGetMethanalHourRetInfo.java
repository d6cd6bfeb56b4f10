package com.velneria.vo.asyncJson.attach;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

/**
 * History readings of a formaldehyde attachment, in the order of the requested times.
 */
public class JsonGetMethanalHourRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * The entries are readings (JsonMethanalInfo), not times; the list is null until set.
	 */
	private List<JsonMethanalInfo> time;

	public List<JsonMethanalInfo> getTime() {
		return time;
	}

	public void setTime(List<JsonMethanalInfo> time) {
		this.time = time;
	}
}
