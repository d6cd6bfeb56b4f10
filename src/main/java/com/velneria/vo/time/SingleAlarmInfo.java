/*
 * Stores one alarm time and its enabled flag. When no time has been set, getTime parses
 * DEFAULTTIME with the shared format and keeps the result.
 */
package com.velneria.vo.time;

import com.velneria.vo.base.AbstractInfoVO;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SingleAlarmInfo extends AbstractInfoVO implements
		Cloneable , Serializable{
	
	public static final String DEFAULTTIME="1970-01-01 00:00:00";
	
	public static final DateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	// 定时的时间
	private Date mTime;

	private boolean mEnable;

	/**
	 * @return the time
	 */

	public Date getTime() {
		if(mTime==null){
			try {
				// The pattern has no zone, so the parsed instant depends on the JVM's default time
				// zone.
				mTime=format.parse(DEFAULTTIME);
			} catch (ParseException e) {
				// If parsing fails, the current time is kept instead, and later calls return that
				// same Date.
				mTime=new Date();
			}
		}
		return mTime;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(Date time) {
		this.mTime = time;
	}

	/**
	 * @return the isEnable
	 */
	public boolean isEnable() {
		return mEnable;
	}

	/**
	 * @param isEnable
	 *            the isEnable to set
	 */
	public void setEnable(boolean isEnable) {
		this.mEnable = isEnable;
	}
	
	@Override
	public SingleAlarmInfo clone(){
		SingleAlarmInfo alarmInfo=new SingleAlarmInfo();
		alarmInfo.setEnable(mEnable);
		// The copy gets the same Date reference, not a new Date.
		alarmInfo.setTime(mTime);
		return alarmInfo;
	}
}
