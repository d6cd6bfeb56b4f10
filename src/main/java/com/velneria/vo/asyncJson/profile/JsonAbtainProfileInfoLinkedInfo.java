package com.velneria.vo.asyncJson.profile;

import java.util.List;

/**
 * Content of a triggered scene ("getTriggerSceneInfo"): the scene plus its check period and
 * the attachments that trigger it.
 */
public class JsonAbtainProfileInfoLinkedInfo extends JsonAbtainProfileInfoRetInfo {

	private static final long serialVersionUID = 1L;

	private String checkTimeBegin;
	private String checkTimeEnd;
	/**
	 * There is no empty default: this stays null until set.
	 */
	private List<JsonProfileGetAttachInfo> sceneAppendix;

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

	public List<JsonProfileGetAttachInfo> getSceneAppendix() {
		return sceneAppendix;
	}

	public void setSceneAppendix(List<JsonProfileGetAttachInfo> sceneAppendix) {
		this.sceneAppendix = sceneAppendix;
	}

	/**
	 * The infrared entries of the scene (sceneInfrared).
	 */
	public List<JsonProfileSaveControllerInfo> getSceneInfared() {
		// A second getter for the same list under the name sceneInfared, so a read by either
		// property name gets it.
		return getSceneInfrared();
	}
}
