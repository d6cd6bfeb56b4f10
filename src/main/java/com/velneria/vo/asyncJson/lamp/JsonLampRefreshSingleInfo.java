/*
 * Wraps a single JsonLampRefreshRetInfo under the device property over AbstractJsonRetInfo. The
 * object is stored by reference and may be null.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonRetInfo;

public class JsonLampRefreshSingleInfo extends AbstractJsonRetInfo {
	private static final long serialVersionUID = 1L;
	private JsonLampRefreshRetInfo device;

	public JsonLampRefreshRetInfo getDevice() {
		return device;
	}

	public void setDevice(JsonLampRefreshRetInfo device) {
		this.device = device;
	}
	
}
