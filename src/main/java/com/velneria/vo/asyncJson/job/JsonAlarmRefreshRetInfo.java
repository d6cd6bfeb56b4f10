/*
 * Holds the timers returned for a device; alarms stays null until set, as the getter creates no
 * list. Each entry's isEnable treats only "01" as on.
 */
package com.velneria.vo.asyncJson.job;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

/**
 * Timer list of a device ("queryAlarm").
 */
public class JsonAlarmRefreshRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;

	private List<JsonAlarmRefreshTaskInfo> alarms;

	public List<JsonAlarmRefreshTaskInfo> getAlarms() {
		return alarms;
	}

	public void setAlarms(List<JsonAlarmRefreshTaskInfo> alarms) {
		this.alarms = alarms;
	}
}
