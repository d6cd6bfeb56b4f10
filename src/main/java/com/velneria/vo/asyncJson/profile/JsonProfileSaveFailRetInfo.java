package com.velneria.vo.asyncJson.profile;

import com.velneria.vo.asyncJson.job.JsonAlarmAddTaskInfo;

import java.io.Serializable;

/**
 * A device a scene could not be saved or run for: its result code (msg) and, for a timer
 * conflict, the other scene and its timer (alarm).
 */
public class JsonProfileSaveFailRetInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mac;
	/**
	 * This holds the result code for the device, not display text.
	 */
	private String msg;
	/**
	 * The scene id, scene name and alarm are only filled for a timer conflict; otherwise they stay
	 * null.
	 */
	private String sceneId;
	private String sceneName;
	private JsonAlarmAddTaskInfo alarm;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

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

	public JsonAlarmAddTaskInfo getAlarm() {
		return alarm;
	}

	public void setAlarm(JsonAlarmAddTaskInfo alarm) {
		this.alarm = alarm;
	}
}
