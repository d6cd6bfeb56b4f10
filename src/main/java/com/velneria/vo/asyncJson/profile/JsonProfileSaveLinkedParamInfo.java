/*
 * Request body for saving a linked scene. It holds name, id, type and run-type strings, a photo
 * with its file name, an ens string, and a check-time window given as begin and end strings. It
 * also holds three lists: infrared controllers, attachments and devices. Each list getter creates
 * and stores an empty ArrayList when the field is null, so callers can fill the lists through the
 * getters, while the strings are returned as stored. Unlike JsonProfileSaveParamInfo, it has the
 * check-time pair and the attachment list and no alarm or mobile-time fields.
 */
package com.velneria.vo.asyncJson.profile;

import com.velneria.vo.json.AbstractJsonParamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建联动场景时保存信息VO
 */
public class JsonProfileSaveLinkedParamInfo extends AbstractJsonParamInfo{
	private static final long serialVersionUID = 435295611263665146L;
	
	private String sceneName;
	private String sceneId;
	private String sceneType;
	private String fileName;
	private String scenePhoto;
	private String ens;
	/**
	 * checkTimeBegin and checkTimeEnd are free strings; nothing here checks their format or that
	 * the begin comes before the end.
	 */
	private String checkTimeBegin;
	private String checkTimeEnd;
	private String runType;
	private List<JsonProfileSaveControllerInfo> sceneInfrared;
	private List<JsonProfileSaveAttachInfo> sceneAppendix;
	private List<JsonProfileSaveDeviceInfo> sceneDevice;
	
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
	public List<JsonProfileSaveControllerInfo> getSceneInfrared() {
	    // Storing the new list in the field is what makes additions through the returned list
	    // persist. A later set replaces it, and setting null lets the next get start a fresh empty
	    // list.
	    if(null == sceneInfrared){
	        sceneInfrared = new ArrayList<JsonProfileSaveControllerInfo>();
	    }
		return sceneInfrared;
	}
	public void setSceneInfrared(List<JsonProfileSaveControllerInfo> sceneInfrared) {
		this.sceneInfrared = sceneInfrared;
	}
	public List<JsonProfileSaveAttachInfo> getSceneAppendix() {
	    // Same lazy creation as the other list getters, so attachments can be added before any set
	    // call.
	    if(null == sceneAppendix){
	        sceneAppendix = new ArrayList<JsonProfileSaveAttachInfo>();
	    }
		return sceneAppendix;
	}
	public void setSceneAppendix(List<JsonProfileSaveAttachInfo> sceneAppendix) {
		this.sceneAppendix = sceneAppendix;
	}
	public List<JsonProfileSaveDeviceInfo> getSceneDevice() {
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
