/*
 * Home panel scene data with a scene type and an enable value, both strings whose getters turn
 * null into an empty string.
 */
package com.velneria.vo.asyncJson.job;

import java.io.Serializable;

/**
 * 首页面板Json信息类。
 * 
 */
public class JsonHomeModelScenesInfo implements Serializable {

	/**
	 * 由保存器生成。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 场景类型。<br>
	 * <br>
	 */
	private String sceneType;

	/**
	 * 是否启动。<br>
	 * <br>
	 */
	private String enable;

	/**
	 * The empty string is stored back into the field, so later reads, including direct field
	 * access, see it too.
	 */
	public String getSceneType() {
		if (sceneType == null) {
			sceneType = "";
		}
		return sceneType;
	}

	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}

	public String getEnable() {
		if (enable == null) {
			enable = "";
		}
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

}
