package com.velneria.vo.asyncJson.profile;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request for the picture of a scene; an empty file name asks for the photo itself.
 */
public class JsonGetProfilePhotoParamInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String sceneId;
	/**
	 * Null and empty are separate values; a fresh instance holds null, not the empty string.
	 */
	private String fileName;

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
