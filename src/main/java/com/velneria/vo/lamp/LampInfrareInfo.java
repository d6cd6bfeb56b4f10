/*
 * Settings for the lamp's infrared motion trigger. The enable flag, on and off times and delay are
 * strings; color is a colour block; dids is an array of linked device MACs. No field is checked or
 * defaulted, so dids and color may be null.
 */
package com.velneria.vo.lamp;

import java.io.Serializable;

/**
 * 灯的人体红外感应设置：启用、时段、延时、颜色与联动的设备
 */
public class LampInfrareInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String enable;

	private String onTime;

	private String offTime;

	private String delay;

	private EALightColorInfo color;

	/** 联动设备的MAC */
	private String[] dids;

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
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

	public String getDelay() {
		return delay;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

	public EALightColorInfo getColor() {
		return color;
	}

	public void setColor(EALightColorInfo color) {
		this.color = color;
	}

	public String[] getDids() {
		return dids;
	}

	/**
	 * Stores the array reference as passed, so later changes to the caller's array show up here.
	 */
	public void setDids(String[] dids) {
		this.dids = dids;
	}
}
