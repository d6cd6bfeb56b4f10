/*
 * Alarm settings nested in the timer add and modify requests: a device code, on and off times,
 * their enable flags, an all-channel switch value and a week value, all kept as strings with no
 * parsing or checking.
 */
package com.velneria.vo.asyncJson.job;

import java.io.Serializable;

/**
 * 设备定时新增接口 Json 入参中的闹钟信息类。
 * 
 */
public class JsonAlarmAddTaskInfo implements Serializable {

	/**
	 * 由保存器自动生成。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 设备编码。
	 */
	private String identity;

	/**
	 * 开时间。
	 */
	private String onTime;

	/**
	 * 关时间。
	 */
	private String offTime;

	/**
	 * 开可用。
	 */
	private String onEnable;

	/**
	 * 关可用。
	 */
	private String offEnable;

	/**
	 * 所有通道开关。
	 */
	private String allOnOff;

	/**
	 * 星期。
	 */
	private String week;

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	/**
	 * The time is stored exactly as given, and its format is not checked here.
	 */
	public String getOnTime() {
		return onTime;
	}

	public void setOnTime(String onTime) {
		this.onTime = onTime;
	}

	public String getOffTime() {
		return offTime;
	}

	public void setOffTime(String offTime) {
		this.offTime = offTime;
	}

	/**
	 * Each enable flag is a string rather than a boolean, and is stored unchanged.
	 */
	public String getOnEnable() {
		return onEnable;
	}

	public void setOnEnable(String onEnable) {
		this.onEnable = onEnable;
	}

	public String getOffEnable() {
		return offEnable;
	}

	public void setOffEnable(String offEnable) {
		this.offEnable = offEnable;
	}

	public String getAllOnOff() {
		return allOnOff;
	}

	public void setAllOnOff(String allOnOff) {
		this.allOnOff = allOnOff;
	}

	/**
	 * The week value is a string whose encoding this class does not interpret.
	 */
	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

}
