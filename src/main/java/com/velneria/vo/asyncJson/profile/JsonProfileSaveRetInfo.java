package com.velneria.vo.asyncJson.profile;

/**
 * Reply to a scene save: the scene id, or the devices that failed.
 */
public class JsonProfileSaveRetInfo extends JsonProfileAlarmRetInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * This holds a value on success; the failed devices come from JsonProfileAlarmRetInfo.
	 */
	private String sceneId;

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}
}
