/*
 * Describes one scene of the list reply with six String fields: its id, name, type, picture file
 * name, run type and enable flag.
 */
package com.velneria.vo.asyncJson.profile;

import java.io.Serializable;

/**
 * One scene of the scene list reply.
 */
public class JsonProfileSingleRetInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sceneId;
	private String sceneName;
	private String sceneType;
	/**
	 * fileName has the same name as the field of the scene picture request and upload.
	 */
	private String fileName;
	/**
	 * runType and sceneEnable stay Strings; nothing here parses them, so callers compare the raw
	 * text.
	 */
	private String runType;
	private String sceneEnable;

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public String getSceneType() {
		return sceneType;
	}

	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getRunType() {
		return runType;
	}

	public void setRunType(String runType) {
		this.runType = runType;
	}

	public String getSceneEnable() {
		return sceneEnable;
	}

	public void setSceneEnable(String sceneEnable) {
		this.sceneEnable = sceneEnable;
	}
}
