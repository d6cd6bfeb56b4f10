/*
 * One timing item for an edit-timer request, holding docode, a single on/off value, a week repeat
 * value and an update time, each with plain accessors.
 */
package com.velneria.vo.json.alarm;

import java.io.Serializable;
import java.util.Date;

/**
 * 修改定时器时的单个定时项
 */
public class JsonEditAlarmCommonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String docode;

	/** one time on/off */
	private String singleOnOff;

	private Date updateTime;

	/** repeatCondition */
	private String weekrepeat;

	public String getDocode() {
		return docode;
	}

	/**
	 * The parameter is named decode, but it fills docode.
	 */
	public void setDocode(String decode) {
		this.docode = decode;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getWeekrepeat() {
		return weekrepeat;
	}

	public void setWeekrepeat(String weekrepeat) {
		this.weekrepeat = weekrepeat;
	}

	public String getSingleOnOff() {
		return singleOnOff;
	}

	public void setSingleOnOff(String singleOnOff) {
		this.singleOnOff = singleOnOff;
	}

}
