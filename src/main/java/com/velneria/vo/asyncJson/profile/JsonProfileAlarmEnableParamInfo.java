/*
 * Carries the scene, by sceneId, and the wanted timer state as the String alarmEnable; neither
 * value is checked or converted here, so its format is whatever the caller stores.
 */
package com.velneria.vo.asyncJson.profile;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request switching the timer of a scene on or off.
 */
public class JsonProfileAlarmEnableParamInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String sceneId;
	private String alarmEnable;

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

	public String getAlarmEnable() {
		return alarmEnable;
	}

	public void setAlarmEnable(String alarmEnable) {
		this.alarmEnable = alarmEnable;
	}
}
