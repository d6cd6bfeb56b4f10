/*
 * Lamp record in table t_lampinfo. It extends the device fields of BaseInfoVO with the key type in
 * model and the colour in two forms: colorInfo as an object and color as its JSON for storage. The
 * alarm list and the recent task have no @Column. Equality and hashing go by device MAC, ignoring
 * case.
 */
package com.velneria.vo.lamp;

import com.velneria.vo.asyncJson.lamp.JsonLampTaskRetInfo;
import com.velneria.vo.base.BaseInfoVO;

import com.alibaba.fastjson.JSON;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * 灯信息VO：设备共有信息之外，灯挡类型、颜色（对象与其 JSON）、定时列表与最近任务
 */
@Table(name = "t_lampinfo")
public class LampInfoVO extends BaseInfoVO {

	private static final long serialVersionUID = 1L;

	/** colorInfo 的 JSON，存库用 */
	@Column(name = "color", length = 200)
	private String color;

	/** 灯挡类型：1、2、3键 */
	@Column(name = "model", length = 10)
	private String model;

	private EALightColorInfo colorInfo;

	private List<LampAlarmInfo> lampAlarmList;

	private JsonLampTaskRetInfo lampRecentlyTask;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public EALightColorInfo getColorInfo() {
		return colorInfo;
	}

	public void setColorInfo(EALightColorInfo colorInfo) {
		this.colorInfo = colorInfo;
	}

	public void setLampAlarmList(List<LampAlarmInfo> lampAlarmList) {
		this.lampAlarmList = lampAlarmList;
	}

	public void setLampRecentlyTask(JsonLampTaskRetInfo lampRecentlyTask) {
		this.lampRecentlyTask = lampRecentlyTask;
	}

	/**
	 * Never returns null. If the list is null, the first call creates an empty ArrayList and keeps
	 * it, so callers can add to the result directly.
	 */
	public List<LampAlarmInfo> getLampAlarmList() {
		if (lampAlarmList == null) {
			lampAlarmList = new ArrayList<LampAlarmInfo>();
		}
		return lampAlarmList;
	}

	/**
	 * 灯挡类型（EALampType），即灯报告的 model
	 */
	public String getLampType() {
		return model;
	}

	/**
	 * Converts only. Callers store the returned text with setColor themselves.
	 */
	public String getObjectToString(EALightColorInfo colorInfo) {
		return colorInfo == null ? null : JSON.toJSONString(colorInfo);
	}

	public EALightColorInfo getStringToObject(String colorInfo) {
		return colorInfo == null || colorInfo.length() == 0 ? null : JSON.parseObject(colorInfo, EALightColorInfo.class);
	}

	/**
	 * 复制属性；空标题不覆盖已有标题
	 */
	public boolean cloneLampInfo(LampInfoVO info) {
		// Throws NullPointerException if info is null. deviceMac, the alarm list and the recent
		// task are left untouched, so this object keeps its identity under equals. colorInfo ends
		// up as the same object as in info, not a copy. The method always returns true.
		this.id = info.getId();
		this.deviceState = info.getDeviceState();
		// A null or empty title in info keeps this object's current title.
		if (info.getDeviceTitle() != null && !info.getDeviceTitle().equals("")) {
			this.deviceTitle = info.getDeviceTitle();
		}
		this.deviceType = info.getDeviceType();
		this.ipAddress = info.getIpAddress();
		this.locked = info.isLocked();
		this.roleCode = info.getRoleCode();
		this.ssid = info.getSsid();
		this.turnOn = info.isTurnOn();
		this.isNewDevice = info.isNewDevice();
		this.type = info.getType();
		this.color = info.getColor();
		this.model = info.getModel();
		this.colorInfo = info.getColorInfo();
		return true;
	}

	/**
	 * 同一MAC（不分大小写）即同一盏灯
	 */
	@Override
	public boolean equals(Object dest) {
		if (!(dest instanceof LampInfoVO)) {
			return false;
		}
		String mac = ((LampInfoVO) dest).getDeviceMac();
		// The comparison ignores case, so MAC ab12 matches AB12. Two null MACs are equal; a null
		// MAC and a non-null MAC are not.
		return deviceMac == null ? mac == null : mac != null && deviceMac.equalsIgnoreCase(mac);
	}

	@Override
	public int hashCode() {
		// Lower-casing before hashing puts MACs that differ only in case, and are therefore equal
		// under equals, into the same bucket.
		return deviceMac == null ? 0 : deviceMac.toLowerCase().hashCode();
	}
}
