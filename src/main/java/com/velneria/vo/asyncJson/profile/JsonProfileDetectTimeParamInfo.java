/*
 * Carries the scene, by sceneId, and the begin and end of its check period, using the same field
 * names as the triggered scene content reply.
 */
package com.velneria.vo.asyncJson.profile;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request setting the check period of a triggered scene.
 */
public class JsonProfileDetectTimeParamInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String sceneId;
	/**
	 * Both times are plain Strings; nothing here checks their format or that begin comes before
	 * end.
	 */
	private String checkTimeBegin;
	private String checkTimeEnd;

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

	public String getCheckTimeBegin() {
		return checkTimeBegin;
	}

	public void setCheckTimeBegin(String checkTimeBegin) {
		this.checkTimeBegin = checkTimeBegin;
	}

	public String getCheckTimeEnd() {
		return checkTimeEnd;
	}

	public void setCheckTimeEnd(String checkTimeEnd) {
		this.checkTimeEnd = checkTimeEnd;
	}
}
