/*
 * Alarm setting for a profile: an enabled flag plus a time value that is filled in on first read.
 */
package com.velneria.vo.profile;

import com.velneria.vo.base.AbstractInfoVO;

import java.util.Date;

public class PAlarmInfo extends AbstractInfoVO {
	/**是否启用闹钟*/
	private boolean mEnable;
	/**设置的时间值*/
	private Date mTime;
	
	public boolean ismEnable() {
		return mEnable;
	}
	public void setmEnable(boolean mEnable) {
		this.mEnable = mEnable;
	}
	/**
	 * Creates and caches a Date for today with hours, minutes and seconds set to 0, so later calls
	 * return that same instance and changes made to it by callers stick.
	 */
	public Date getmTime() {
		if(mTime == null){
			mTime = new Date();
			mTime.setHours(0);
			mTime.setMinutes(0);
			mTime.setSeconds(0);
		}
		return mTime;
	}
	public void setmTime(Date mTime) {
		this.mTime = mTime;
	}

}
