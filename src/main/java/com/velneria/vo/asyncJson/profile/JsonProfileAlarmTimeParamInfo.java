/*
 * Request parameters for setting a scene alarm: the scene id, the alarm time and the mobile
 * device's time, all strings without format checks.
 */
package com.velneria.vo.asyncJson.profile;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * 闹钟时间传递信息VO
 */
public class JsonProfileAlarmTimeParamInfo extends AbstractJsonParamInfo{
	
	private static final long serialVersionUID = 1L;
	
	private String sceneId;
	private String alarmTime;
	private String mobileTime;
	
	public String getSceneId() {
		return sceneId;
	}
	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}
	public String getAlarmTime() {
		return alarmTime;
	}
	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}
	public String getMobileTime() {
		return mobileTime;
	}
	public void setMobileTime(String mobileTime) {
		this.mobileTime = mobileTime;
	}
}
