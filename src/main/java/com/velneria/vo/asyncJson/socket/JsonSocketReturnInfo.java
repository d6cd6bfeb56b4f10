/*
 * Wraps the list of sockets, each a JsonSocketRenovateRetInfo. The list is kept as passed to
 * setDevices, and getDevices returns null until one is set.
 */
package com.velneria.vo.asyncJson.socket;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

/**
 * Socket list reply ("renovateEaSocket").
 */
public class JsonSocketReturnInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;

	private List<JsonSocketRenovateRetInfo> devices;

	public List<JsonSocketRenovateRetInfo> getDevices() {
		return devices;
	}

	public void setDevices(List<JsonSocketRenovateRetInfo> devices) {
		this.devices = devices;
	}
}
