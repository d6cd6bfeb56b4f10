/*
 * Breathing schedule for a lamp, stored in table t_lampRespire and identified by a server
 * identity. Each colour is kept both as an object (color1, color2) and as JSON text (colorInfo1,
 * colorInfo2), and the helper methods convert between the two without assigning either. The on and
 * off alarms are created lazily by their getters. isContainUser checks a name against the
 * comma-separated users list, getTimeMs supplies the fixed hold time, and equality follows
 * identity.
 */
package com.velneria.vo.lamp;

import com.velneria.vo.base.AbstractVO;
import com.velneria.vo.time.SingleAlarmInfo;

import com.alibaba.fastjson.JSON;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 灯的呼吸定时：服务器标识、灯MAC、起止时间、星期、模式、铃声、参与的用户与两种颜色
 */
@Table(name = "t_lampRespire")
public class LampRespireInfoVO extends AbstractVO {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	private int id;

	/** 服务器端标识 */
	@Column(name = "identity", length = 40)
	private String identity;

	@Column(name = "deviceMac", length = 30)
	private String deviceMac;

	/** "yyyy-MM-dd HH:mm:ss" */
	@Column(name = "onTime", length = 30)
	private String onTime;

	@Column(name = "offTime", length = 30)
	private String offTime;

	/** 七个以逗号分隔的标志 */
	@Column(name = "week", length = 20)
	private String week;

	@Column(name = "number", length = 10)
	private String number;

	/** "01" 启用，"02" 停用 */
	@Column(name = "isOnOff", length = 2)
	private String isOnOff;

	/** 呼吸模式（颜色组合），从1起 */
	@Column(name = "model", length = 10)
	private String model;

	/** 铃声 */
	@Column(name = "ring", length = 50)
	private String ring;

	/** 参与的用户名，逗号分隔 */
	@Column(name = "users", length = 200)
	private String users;

	/** color1 的 JSON */
	@Column(name = "colorInfo1", length = 200)
	private String colorInfo1;

	/** color2 的 JSON */
	@Column(name = "colorInfo2", length = 200)
	private String colorInfo2;

	private EALightColorInfo color1;

	private EALightColorInfo2 color2;

	private SingleAlarmInfo turnOnAlarm;

	private SingleAlarmInfo turnOffAlarm;

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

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

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getIsOnOff() {
		return isOnOff;
	}

	public void setIsOnOff(String isOnOff) {
		this.isOnOff = isOnOff;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getRing() {
		return ring;
	}

	public void setRing(String ring) {
		this.ring = ring;
	}

	public String getUsers() {
		return users;
	}

	public void setUsers(String users) {
		this.users = users;
	}

	public String getColorInfo1() {
		return colorInfo1;
	}

	public void setColorInfo1(String colorInfo1) {
		this.colorInfo1 = colorInfo1;
	}

	public String getColorInfo2() {
		return colorInfo2;
	}

	public void setColorInfo2(String colorInfo2) {
		this.colorInfo2 = colorInfo2;
	}

	public EALightColorInfo getColor1() {
		return color1;
	}

	public void setColor1(EALightColorInfo color1) {
		this.color1 = color1;
	}

	public EALightColorInfo2 getColor2() {
		return color2;
	}

	public void setColor2(EALightColorInfo2 color2) {
		this.color2 = color2;
	}

	public void setTurnOnAlarm(SingleAlarmInfo turnOnAlarm) {
		this.turnOnAlarm = turnOnAlarm;
	}

	public void setTurnOffAlarm(SingleAlarmInfo turnOffAlarm) {
		this.turnOffAlarm = turnOffAlarm;
	}

	public SingleAlarmInfo getTurnOnAlarm() {
		// Never returns null. A missing alarm is created empty on the first call and kept, so
		// later calls return the same object.
		if (turnOnAlarm == null) {
			turnOnAlarm = new SingleAlarmInfo();
		}
		return turnOnAlarm;
	}

	public SingleAlarmInfo getTurnOffAlarm() {
		// Uses the same lazy creation as getTurnOnAlarm.
		if (turnOffAlarm == null) {
			turnOffAlarm = new SingleAlarmInfo();
		}
		return turnOffAlarm;
	}

	/**
	 * 用户名是否在 users（逗号分隔）之中，整名比较
	 */
	public boolean isContainUser(String userName) {
		// A null list or a null name never matches.
		if (users == null || userName == null) {
			return false;
		}
		// Splits on commas and trims each piece before an exact, case-sensitive comparison. With
		// users set to "u1, u2", the name u2 matches, but u and U2 do not.
		for (String user : users.split(",")) {
			if (user.trim().equals(userName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 呼吸停留时间（报文 btm，十六进制毫秒）。界面不提供调节，固定为 300 毫秒
	 */
	public String getTimeMs() {
		// Integer.toHexString(300) gives "12c": lowercase hex text with no prefix or padding.
		return Integer.toHexString(300);
	}

	/**
	 * A null colour gives null. Any other colour gives the fastjson text of that colour.
	 */
	public String getObjectToString(EALightColorInfo colorInfo) {
		return colorInfo == null ? null : JSON.toJSONString(colorInfo);
	}

	public String getObjectToString2(EALightColorInfo2 colorInfo) {
		return colorInfo == null ? null : JSON.toJSONString(colorInfo);
	}

	/**
	 * Null or empty text gives null. Any other text must be valid JSON for EALightColorInfo, or
	 * fastjson throws.
	 */
	public EALightColorInfo getStringToObject(String colorInfo) {
		return colorInfo == null || colorInfo.length() == 0 ? null : JSON.parseObject(colorInfo, EALightColorInfo.class);
	}

	/**
	 * Same as getStringToObject, but for the second colour type.
	 */
	public EALightColorInfo2 getStringToObject2(String colorInfo) {
		return colorInfo == null || colorInfo.length() == 0 ? null : JSON.parseObject(colorInfo, EALightColorInfo2.class);
	}

	/**
	 * 同一服务器标识即同一呼吸定时
	 */
	@Override
	public boolean equals(Object o) {
		// Only identity counts. Two schedules with the same identity are equal whatever their
		// times, and two null identities are also equal.
		if (!(o instanceof LampRespireInfoVO)) {
			return false;
		}
		String other = ((LampRespireInfoVO) o).getIdentity();
		return identity == null ? other == null : identity.equals(other);
	}

	@Override
	public int hashCode() {
		// Matches equals by returning 0 for a null identity.
		return identity == null ? 0 : identity.hashCode();
	}
}
