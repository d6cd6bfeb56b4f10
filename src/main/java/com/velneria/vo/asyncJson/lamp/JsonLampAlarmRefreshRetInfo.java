/*
 * Holds the timers returned for a lamp; alarms stays null until set, since the getter, unlike the
 * delete requests', creates no list.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

/**
 * Timer list of a lamp.
 */
public class JsonLampAlarmRefreshRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;

	private List<JsonLampAlarmRefreshTaskInfo> alarms;

	public List<JsonLampAlarmRefreshTaskInfo> getAlarms() {
		return alarms;
	}

	public void setAlarms(List<JsonLampAlarmRefreshTaskInfo> alarms) {
		this.alarms = alarms;
	}
}
