/*
 * Return object that adds a list of JsonCameraRefreshRetInfo devices to AbstractJsonRetInfo. The
 * list is returned exactly as set and is null until setDevices is called.
 */
package com.velneria.vo.asyncJson.camera;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

public class JsonReturnInfo2 extends AbstractJsonRetInfo
{

	private static final long serialVersionUID = 1L;
	
	private List<JsonCameraRefreshRetInfo> devices;

	public List<JsonCameraRefreshRetInfo> getDevices() {
		return devices;
	}

	public void setDevices(List<JsonCameraRefreshRetInfo> devices) {
		this.devices = devices;
	}
	
}
