/*
 * Names, by sceneId, the one scene to remove; the id is stored as given with no check.
 */
package com.velneria.vo.asyncJson.profile;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request removing a scene.
 */
public class JsonProfileDeleteParamInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String sceneId;

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}
}
