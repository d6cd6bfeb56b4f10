/*
 * Response describing one scene: its id, name, type, run type, alarm enable flag and alarm time,
 * plus the scene's device and infrared controller entries. Both list getters create and store an
 * empty ArrayList when the field is null, so callers can iterate or add without a null check. The
 * string fields are returned as stored and may be null.
 */
package com.velneria.vo.asyncJson.profile;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile实体类
 */
public class JsonAbtainProfileInfoRetInfo extends AbstractJsonRetInfo{
	
	private static final long serialVersionUID = 1L;
	private List<JsonProfileSaveDeviceInfo> sceneDevice;
	private List<JsonProfileSaveControllerInfo> sceneInfrared;
	private String alarmEnable;
	private String alarmTime;
	private String sceneName;
	private String sceneType;
	private String sceneId;
	private String runType;

	public List<JsonProfileSaveDeviceInfo> getSceneDevice() {
	    // The new list is kept in the field, so items added to the returned list stay with this
	    // object. Setting null lets the next call create a fresh empty list.
	    if(null == sceneDevice){
	        sceneDevice = new ArrayList<JsonProfileSaveDeviceInfo>();
	    }
		return sceneDevice;
	}
	public void setSceneDevice(List<JsonProfileSaveDeviceInfo> sceneDevice) {
		this.sceneDevice = sceneDevice;
	}
	public List<JsonProfileSaveControllerInfo> getSceneInfrared() {
	    if(null == sceneInfrared){
	        sceneInfrared = new ArrayList<JsonProfileSaveControllerInfo>();
	    }
		return sceneInfrared;
	}
	public void setSceneInfrared(List<JsonProfileSaveControllerInfo> sceneInfrared) {
		this.sceneInfrared = sceneInfrared;
	}
	public String getAlarmEnable() {
		return alarmEnable;
	}
	public void setAlarmEnable(String alarmEnable) {
		this.alarmEnable = alarmEnable;
	}
	public String getAlarmTime() {
		return alarmTime;
	}
	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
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
	public String getSceneId() {
		return sceneId;
	}
	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}
	public String getRunType() {
		return runType;
	}
	public void setRunType(String runType) {
		this.runType = runType;
	}
	
}
