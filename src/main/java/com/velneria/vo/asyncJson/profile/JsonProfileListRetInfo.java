/*
 * Response carrying the list of scenes. getSceneList creates and stores an empty list when none
 * was set, so callers can iterate it without a null check.
 */
package com.velneria.vo.asyncJson.profile;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取场景列表，返回的信息vo
 */
public class JsonProfileListRetInfo extends AbstractJsonRetInfo {
	private static final long serialVersionUID = 1L;
	
	private List<JsonProfileSingleRetInfo> sceneList;

	public List<JsonProfileSingleRetInfo> getSceneList() {
	    if(null == sceneList){
	        sceneList = new ArrayList<JsonProfileSingleRetInfo>();
	    }
		return sceneList;
	}
	public void setSceneList(List<JsonProfileSingleRetInfo> sceneList) {
		this.sceneList = sceneList;
	}
	
	
}
