/*
 * Carries the scene, by sceneId, and the wanted check state as the String checkEnable; neither
 * value is checked or converted here, so callers must store the expected text.
 */
package com.velneria.vo.asyncJson.profile;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request switching the check of a triggered scene ("setTriggerSceneCheckEnable").
 */
public class JsonProfileExcuteLinkedParamInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String sceneId;
	private String checkEnable;

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

	public String getCheckEnable() {
		return checkEnable;
	}

	public void setCheckEnable(String checkEnable) {
		this.checkEnable = checkEnable;
	}
}
