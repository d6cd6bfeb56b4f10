/*
 * Names, by sceneId, the one scene whose content is asked for; the value is sent as given, with no
 * check.
 */
package com.velneria.vo.asyncJson.profile;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request for the content of one scene.
 */
public class JsonAbtainProfileInfoParamInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String sceneId;

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}
}
