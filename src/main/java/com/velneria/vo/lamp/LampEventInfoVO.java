/*
 * Flash event for a lamp, mapped to table t_lampEvent. Each colour exists in two forms: color1 and
 * color2 are the objects the code works with, and colorInfo1 and colorInfo2 hold their JSON text
 * for the database. The getObjectToString and getStringToObject helpers convert between the two
 * forms but set no field, so callers assign the result themselves, for example
 * setColorInfo1(getObjectToString(getColor1())) before saving. Equality and hashing follow the
 * server identity alone.
 */
package com.velneria.vo.lamp;

import com.velneria.vo.base.AbstractVO;

import com.alibaba.fastjson.JSON;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 来电/短信时灯的闪烁事件：服务器标识、灯MAC、事件类型、号码、起止时间与两种颜色
 */
@Table(name = "t_lampEvent")
public class LampEventInfoVO extends AbstractVO {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	private int id;

	/** 服务器端标识 */
	@Column(name = "identity", length = 40)
	private String identity;

	@Column(name = "deviceMac", length = 30)
	private String deviceMac;

	/** 事件类型 */
	@Column(name = "typeCode", length = 2)
	private String typeCode;

	/** 号码或闪烁次数 */
	@Column(name = "number", length = 20)
	private String number;

	/** "01" 启用，"02" 停用 */
	@Column(name = "isOnOff", length = 2)
	private String isOnOff;

	@Column(name = "onTime", length = 30)
	private String onTime;

	@Column(name = "offTime", length = 30)
	private String offTime;

	/** color1 的 JSON */
	@Column(name = "colorInfo1", length = 200)
	private String colorInfo1;

	/** color2 的 JSON */
	@Column(name = "colorInfo2", length = 200)
	private String colorInfo2;

	private EALightColorInfo color1;

	/**
	 * Works like color1, paired with colorInfo2 and the helpers whose names end in 2.
	 */
	private EALightColorInfo2 color2;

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

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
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

	/**
	 * A null colour gives null. Any other colour gives the fastjson text of the object.
	 */
	public String getObjectToString(EALightColorInfo colorInfo) {
		return colorInfo == null ? null : JSON.toJSONString(colorInfo);
	}

	public String getObjectToString2(EALightColorInfo2 colorInfo) {
		return colorInfo == null ? null : JSON.toJSONString(colorInfo);
	}

	/**
	 * Null or empty text gives null, so a row with no stored colour yields no object. Any other
	 * text must be valid JSON for EALightColorInfo, or fastjson throws.
	 */
	public EALightColorInfo getStringToObject(String colorInfo) {
		return colorInfo == null || colorInfo.length() == 0 ? null : JSON.parseObject(colorInfo, EALightColorInfo.class);
	}

	public EALightColorInfo2 getStringToObject2(String colorInfo) {
		return colorInfo == null || colorInfo.length() == 0 ? null : JSON.parseObject(colorInfo, EALightColorInfo2.class);
	}

	/**
	 * 同一服务器标识即同一事件
	 */
	@Override
	public boolean equals(Object o) {
		// Only identity is compared. Two events with the same identity are equal even if their
		// MAC, times or colours differ, and two events with a null identity are also equal.
		if (!(o instanceof LampEventInfoVO)) {
			return false;
		}
		String other = ((LampEventInfoVO) o).getIdentity();
		return identity == null ? other == null : identity.equals(other);
	}

	@Override
	public int hashCode() {
		// Kept in step with equals: 0 for a null identity, otherwise the hash of the identity
		// string.
		return identity == null ? 0 : identity.hashCode();
	}
}
