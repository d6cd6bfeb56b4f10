/*
 * Holds a list of JsonLampEventInfo objects over AbstractJsonRetInfo, each with its own identity.
 * The list is kept by reference and may be null.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

public class JsonLampQueryEventListRetInfo extends AbstractJsonRetInfo {
	private static final long serialVersionUID = 1L;
	private List<JsonLampEventInfo> events;

	public List<JsonLampEventInfo> getEvents() {
		return events;
	}

	public void setEvents(List<JsonLampEventInfo> events) {
		this.events = events;
	}
}
