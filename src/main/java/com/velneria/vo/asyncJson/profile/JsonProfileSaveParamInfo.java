/*
 * Request body for saving a scene. It holds name, id, type and run-type strings, a photo with its
 * file name, an ens string, alarm settings (an enable flag, an alarm time and the mobile device's
 * time), and two lists of infrared controller and device entries. Both list getters create and
 * store an empty ArrayList when the field is null, so callers can append through the getters
 * without a set call. The string fields are returned as stored and may be null.
 */
package com.velneria.vo.asyncJson.profile;

import com.velneria.vo.json.AbstractJsonParamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Json有关于Profile保存的vo类
 */
public class JsonProfileSaveParamInfo extends AbstractJsonParamInfo{
	private static final long serialVersionUID = 435295611263665146L;
	
	private String sceneName;
	private String sceneId;
	private String sceneType;
	private String fileName;
	private String scenePhoto;
	private String ens;
	/**
	 * The alarm fields are independent strings; nothing here ties alarmTime to alarmEnable or
	 * checks either format.
	 */
	private String alarmEnable;
	private String alarmTime;
	private String mobileTime;
	private String runType;
	private List<JsonProfileSaveControllerInfo> sceneInfrared;
	private List<JsonProfileSaveDeviceInfo> sceneDevice;
	
	public List<JsonProfileSaveControllerInfo> getSceneInfrared() {
	    // The created list is kept in the field, so entries added to it stay with this object. A
	    // set to null lets the next get start a fresh empty list.
	    if(null == sceneInfrared){
	        sceneInfrared = new ArrayList<JsonProfileSaveControllerInfo>();
	    }
		return sceneInfrared;
	}
	public void setSceneInfrared(List<JsonProfileSaveControllerInfo> sceneInfrared) {
		this.sceneInfrared = sceneInfrared;
	}
	public String getSceneName() {
		return sceneName;
	}
	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}
	public String getSceneId() {
		return sceneId;
	}
	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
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
	public String getScenePhoto() {
		return scenePhoto;
	}
	public void setScenePhoto(String scenePhoto) {
		this.scenePhoto = scenePhoto;
	}
	public String getEns() {
		return ens;
	}
	public void setEns(String ens) {
		this.ens = ens;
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
	public String getMobileTime() {
		return mobileTime;
	}
	public void setMobileTime(String mobileTime) {
		this.mobileTime = mobileTime;
	}
	public List<JsonProfileSaveDeviceInfo> getSceneDevice() {
	    // Works the same way as getSceneInfrared; devices appended to the returned list are kept
	    // with this object.
	    if(null == sceneDevice){
	        sceneDevice = new ArrayList<JsonProfileSaveDeviceInfo>();
	    }
		return sceneDevice;
	}
	public void setSceneDevice(List<JsonProfileSaveDeviceInfo> sceneDevice) {
		this.sceneDevice = sceneDevice;
	}
	public String getRunType() {
		return runType;
	}
	public void setRunType(String runType) {
		this.runType = runType;
	}
	
}
