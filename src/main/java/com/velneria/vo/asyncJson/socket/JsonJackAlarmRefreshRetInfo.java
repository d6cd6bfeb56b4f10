/*
 * Wraps the list of JsonJackAlarmRefreshTaskInfo timers in a reply object. setAlarms keeps the
 * given list itself, and getAlarms returns null until a list is set.
 */
package com.velneria.vo.asyncJson.socket;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

/**
 * Timer list of a socket jack.
 */
public class JsonJackAlarmRefreshRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;

	private List<JsonJackAlarmRefreshTaskInfo> alarms;

	public List<JsonJackAlarmRefreshTaskInfo> getAlarms() {
		return alarms;
	}

	public void setAlarms(List<JsonJackAlarmRefreshTaskInfo> alarms) {
		this.alarms = alarms;
	}
}
