/*
 * Return type that extends AbstractJsonRetInfo with a single list of JsonConControlInfo entries.
 */
package com.velneria.vo.asyncJson.attach.controller;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

public class JsonConGetControllerRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Held by reference and null until set; the getter never creates an empty list.
	 */
	private List<JsonConControlInfo> controls;

	public JsonConGetControllerRetInfo() {
		super();
	}

	public List<JsonConControlInfo> getControls() {
		return controls;
	}

	public void setControls(List<JsonConControlInfo> controls) {
		this.controls = controls;
	}
	
}
