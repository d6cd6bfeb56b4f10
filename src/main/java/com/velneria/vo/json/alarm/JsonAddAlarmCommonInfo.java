/*
 * One timing item for an add-timer request. It holds timing, a single on/off value, a week repeat
 * value and a code, all strings with plain accessors and no validation.
 */
package com.velneria.vo.json.alarm;

import java.io.Serializable;

/**
 * 添加定时器时的单个定时项
 */
public class JsonAddAlarmCommonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String timing;

	/** one time on/off */
	private String singleOnOff;

	/**
	 * Kept as a raw string; this class neither parses nor checks its encoding.
	 */
	private String weekRepeat;
	
	private String code;

	public String getTiming() {
		return timing;
	}

	public void setTiming(String timing) {
		this.timing = timing;
	}

	public String getSingleOnOff() {
		return singleOnOff;
	}

	public void setSingleOnOff(String singleOnOff) {
		this.singleOnOff = singleOnOff;
	}

	public String getWeekRepeat() {
		return weekRepeat;
	}

	public void setWeekRepeat(String weekRepeat) {
		this.weekRepeat = weekRepeat;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
