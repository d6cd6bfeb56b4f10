/*
 * Holds the defaults of a smart air-conditioner template and whether mode, wind direction and wind
 * speed may be changed. It implements Serializable directly, and its enum fields serialize by
 * name. Until set, the enums are null, defaultTemperature is 0 and every enable flag is false, so
 * a new object reads as having nothing adjustable.
 */
package com.velneria.vo.attach;

import com.velneria.vo.enums.EAAirEnum.ModelEnum;
import com.velneria.vo.enums.EAAirEnum.WSpeedEnum;
import com.velneria.vo.enums.EAAirEnum.WindEnum;

import java.io.Serializable;

/**
 * 智能空调模板的默认值：模式、风向、风速、温度及三者是否可调
 */
public class AttachControllerAirTemplateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private ModelEnum defaultModel;

	private WindEnum defaultWindDir;

	private WSpeedEnum defaultWindSpeed;

	private int defaultTemperature;

	/**
	 * Governs defaultModel only: when false, the default mode applies and cannot be changed.
	 */
	private boolean modelEnable;

	private boolean windDirEnable;

	private boolean windSpeedEnable;

	public ModelEnum getDefaultModel() {
		return defaultModel;
	}

	public void setDefaultModel(ModelEnum defaultModel) {
		this.defaultModel = defaultModel;
	}

	public WindEnum getDefaultWindDir() {
		return defaultWindDir;
	}

	public void setDefaultWindDir(WindEnum defaultWindDir) {
		this.defaultWindDir = defaultWindDir;
	}

	public WSpeedEnum getDefaultWindSpeed() {
		return defaultWindSpeed;
	}

	public void setDefaultWindSpeed(WSpeedEnum defaultWindSpeed) {
		this.defaultWindSpeed = defaultWindSpeed;
	}

	public void setDefaultTemperature(int defaultTemperature) {
		this.defaultTemperature = defaultTemperature;
	}

	public boolean isModelEnable() {
		return modelEnable;
	}

	public void setModelEnable(boolean modelEnable) {
		this.modelEnable = modelEnable;
	}

	public boolean isWindDirEnable() {
		return windDirEnable;
	}

	public void setWindDirEnable(boolean windDirEnable) {
		this.windDirEnable = windDirEnable;
	}

	public boolean isWindSpeedEnable() {
		return windSpeedEnable;
	}

	public void setWindSpeedEnable(boolean windSpeedEnable) {
		this.windSpeedEnable = windSpeedEnable;
	}
}
