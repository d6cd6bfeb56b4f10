/*
 * Carries a list of scene ids and one state that applies to every scene in it.
 */
package com.velneria.vo.asyncJson.profile;

import com.velneria.vo.json.AbstractJsonParamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Request running or stopping scenes ("setSceneState").
 */
public class JsonProfileExcuteParamInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private List<String> sceneId;
	private String state;

	/**
	 * Creates an empty list on first read so ids can be added without a null check;
	 * setSceneId(null) just makes the next read create a new one.
	 */
	public List<String> getSceneId() {
		if (sceneId == null) {
			sceneId = new ArrayList<String>();
		}
		return sceneId;
	}

	public void setSceneId(List<String> sceneId) {
		this.sceneId = sceneId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
