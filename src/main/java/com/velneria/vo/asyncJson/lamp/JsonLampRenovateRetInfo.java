/*
 * Adds a model, the current colour, the attachment and the most recent task to the shared device
 * fields for each lamp of the list reply; unlike the device list entry it has no pin flag or extra
 * type.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.asyncJson.device.JsonDeviceAttachRetInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceBaseRetInfo;
import com.velneria.vo.lamp.EALightColorInfo;

/**
 * One lamp of the lamp list reply ("lightRenovate").
 */
public class JsonLampRenovateRetInfo extends JsonDeviceBaseRetInfo {

	private static final long serialVersionUID = 1L;

	private String model;
	private EALightColorInfo color;
	/**
	 * Uses JsonDeviceAttachRetInfo, with begin and end, like the device list reply.
	 */
	private JsonDeviceAttachRetInfo appendix;
	private JsonLampTaskRetInfo recentlyTask;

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

	public JsonDeviceAttachRetInfo getAppendix() {
		return appendix;
	}

	public void setAppendix(JsonDeviceAttachRetInfo appendix) {
		this.appendix = appendix;
	}

	public JsonLampTaskRetInfo getRecentlyTask() {
		return recentlyTask;
	}

	public void setRecentlyTask(JsonLampTaskRetInfo recentlyTask) {
		this.recentlyTask = recentlyTask;
	}
}
