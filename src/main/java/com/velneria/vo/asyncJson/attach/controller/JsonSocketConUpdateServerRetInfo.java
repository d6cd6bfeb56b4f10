package com.velneria.vo.asyncJson.attach.controller;

import com.velneria.vo.json.AbstractJsonRetInfo;

/**
 * Reply to a socket remote update: the server time stamp of the change.
 */
public class JsonSocketConUpdateServerRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text exactly as received; nothing here parses it.
	 */
	private String timeStamp;

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
