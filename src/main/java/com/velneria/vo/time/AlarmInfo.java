/*
 * Holds one scheduled task: a turn-on alarm, a turn-off alarm and a weekday string. Ordering and
 * equality use only the inherited runCode. The three getters create defaults on first read, so
 * they never return null. clone gives the copy its own alarm objects, while copyTo hands over the
 * same ones.
 */
package com.velneria.vo.time;

import com.velneria.vo.base.AbstractTimeInfo;

import java.io.Serializable;

/***
 * 定时任务信息类 <code>AlarmInfo</code>
 */
public class AlarmInfo extends AbstractTimeInfo implements
		Comparable<AlarmInfo> , Serializable{

	
	
	// 定时开启的时间
	private SingleAlarmInfo mTurnOnAlarm;

	// 定时关闭的时间
	private SingleAlarmInfo mTurnOffAlarm;

	// 星期几
	private String mWeek;

	
	/**
	 * @return the turnOnAlarm
	 */

	public SingleAlarmInfo getTurnOnAlarm() {
		if(mTurnOnAlarm==null){
			mTurnOnAlarm=new SingleAlarmInfo();
		}
		return mTurnOnAlarm;
	}

	/**
	 * @param turnOnAlarm
	 *            the turnOnAlarm to set
	 */
	public void setTurnOnAlarm(SingleAlarmInfo turnOnAlarm) {
		this.mTurnOnAlarm = turnOnAlarm;
	}
	
	/**
	 * @return the turnOffAlarm
	 */
	
	public SingleAlarmInfo getTurnOffAlarm() {
		if(mTurnOffAlarm==null){
			mTurnOffAlarm=new SingleAlarmInfo();
		}
		return mTurnOffAlarm;
	}

	/**
	 * @param turnOffAlarm
	 *            the turnOffAlarm to set
	 */
	public void setTurnOffAlarm(SingleAlarmInfo turnOffAlarm) {
		this.mTurnOffAlarm = turnOffAlarm;
	}

	/**
	 * @return the week
	 */
	 
	public String getWeek() {
		if(mWeek==null){
			// The default is seven comma-separated zeros. It is stored in the field, so later
			// reads return this same string.
			mWeek="0,0,0,0,0,0,0";
		}
		return mWeek;
	}

	/**
	 * @param week
	 *            the week to set
	 */
	public void setWeek(String week) {
		this.mWeek = week;
	}

	@Override
	public int compareTo(AlarmInfo o) {
		return runCode.compareTo(o.getRunCode());
	}

	@Override
	public boolean equals(Object obj) {
		AlarmInfo info=(AlarmInfo)obj;
		return runCode.equals(info.getRunCode());
	}
	
	@Override
	public AlarmInfo clone() {
		AlarmInfo info=new AlarmInfo();
		info.setRunCode(this.runCode);
		info.setEnable(this.mEnable);
		info.setTaskType(this.taskType);
		// The fields are read directly rather than through the getters. An alarm that was never
		// set stays null in the copy instead of becoming a fresh default.
		info.setTurnOffAlarm(this.mTurnOffAlarm == null ? null : this.mTurnOffAlarm.clone());
		info.setTurnOnAlarm(this.mTurnOnAlarm == null ? null : this.mTurnOnAlarm.clone());
		info.setWeek(this.mWeek);
		return info;
	}
	
	public void copyTo(AlarmInfo info) {
		info.setRunCode(this.runCode);
		info.setEnable(this.mEnable);
		info.setTaskType(this.taskType);
		// The target receives the same SingleAlarmInfo instances, so changing an alarm later
		// through either object shows up in both.
		info.setTurnOffAlarm(this.mTurnOffAlarm);
		info.setTurnOnAlarm(this.mTurnOnAlarm);
		info.setWeek(this.mWeek);
	}
}
