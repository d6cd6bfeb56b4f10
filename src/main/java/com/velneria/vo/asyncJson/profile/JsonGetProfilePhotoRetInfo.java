/*
 * Response for fetching a scene's picture: the scene id, the photo content, an isChange flag and a
 * file name. All of them are strings with plain accessors on top of the inherited return fields.
 */
package com.velneria.vo.asyncJson.profile;

import com.velneria.vo.json.AbstractJsonRetInfo;

/**
 * Profile取图片
 */
public class JsonGetProfilePhotoRetInfo extends AbstractJsonRetInfo{
	
	private static final long serialVersionUID = 1L;
	
	private String sceneId;
	private String photo;
	private String isChange;
	private String fileName;
	
	public String getSceneId() {
		return sceneId;
	}
	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getIsChange() {
		return isChange;
	}
	public void setIsChange(String isChange) {
		this.isChange = isChange;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
}
