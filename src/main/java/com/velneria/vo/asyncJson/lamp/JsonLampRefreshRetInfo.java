/*
 * Adds a log count, a model, the current colour, the attachment and the most recent task to the
 * shared device fields for one refreshed lamp; each starts null until set.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.asyncJson.device.JsonDeviceBaseRetInfo;

import com.velneria.vo.asyncJson.device.JsonDeviceAttachInfo;
import com.velneria.vo.lamp.EALightColorInfo;

/**
 * One lamp in the single-lamp refresh reply.
 */
public class JsonLampRefreshRetInfo extends JsonDeviceBaseRetInfo {

	private static final long serialVersionUID = 1L;

	private String logCount;
	private String model;
	private EALightColorInfo color;
	/**
	 * The attachment uses JsonDeviceAttachInfo, with active flag and log count, as the
	 * single-device refresh reply does; the lamp list reply uses JsonDeviceAttachRetInfo instead.
	 */
	private JsonDeviceAttachInfo appendix;
	private JsonLampTaskRetInfo recentlyTask;

	public String getLogCount() {
		return logCount;
	}

	public void setLogCount(String logCount) {
		this.logCount = logCount;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public EALightColorInfo getColor() {
		return color;
	}

	public void setColor(EALightColorInfo color) {
		this.color = color;
	}

	public JsonDeviceAttachInfo getAppendix() {
		return appendix;
	}

	public void setAppendix(JsonDeviceAttachInfo appendix) {
		this.appendix = appendix;
	}

	public JsonLampTaskRetInfo getRecentlyTask() {
		return recentlyTask;
	}

	public void setRecentlyTask(JsonLampTaskRetInfo recentlyTask) {
		this.recentlyTask = recentlyTask;
	}
}
