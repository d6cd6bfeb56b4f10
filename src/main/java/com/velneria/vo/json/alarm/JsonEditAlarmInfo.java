/*
 * Carries an edit-timer sync for one device: MAC, runcode, current time and a list of edited
 * timing items. It also defines two-digit string codes for alarm and delay open and close states.
 */
package com.velneria.vo.json.alarm;

import com.velneria.vo.json.AbstractJsonInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Sync alarms when alarm changed
 */
public class JsonEditAlarmInfo extends AbstractJsonInfo {

	/**
	 * The codes run from 01 to 04: alarm open, alarm close, delay open, delay close. They are
	 * strings, so compare them with equals rather than ==.
	 */
	public static final String DELAY_CLOSE = "04";
	public static final String DELAY_OPEN = "03";
	public static final String ALARM_CLOSE = "02";
	public static final String ALARM_OPEN = "01";

	private static final long serialVersionUID = 1L;

	private String deviceMac;
	private String runcode;
	private Date currentTime;

	private List<JsonEditAlarmCommonInfo> timingItemsMes;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getRuncode() {
		return runcode;
	}

	public void setRuncode(String runCode) {
		this.runcode = runCode;
	}

	public Date getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(Date currentTime) {
		this.currentTime = currentTime;
	}

	/**
	 * Creates the list on first call, as the add request does, so callers can append edited items
	 * right away.
	 */
	public List<JsonEditAlarmCommonInfo> getTimingItemsMes() {
		if (timingItemsMes == null) {
			timingItemsMes = new ArrayList<JsonEditAlarmCommonInfo>();
		}
		return timingItemsMes;
	}

	public void setTimingItemsMes(List<JsonEditAlarmCommonInfo> timingItemsMes) {
		this.timingItemsMes = timingItemsMes;
	}
}
