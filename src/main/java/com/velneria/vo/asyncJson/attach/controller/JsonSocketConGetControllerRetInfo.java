/*
 * Return type with a string flag and a list of JsonConKeyValuesInfo; both use plain accessors with
 * no defaults, so unset values read as null.
 */
package com.velneria.vo.asyncJson.attach.controller;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

public class JsonSocketConGetControllerRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;
	
	private String flag;
	private List<JsonConKeyValuesInfo> keys;
	
	public JsonSocketConGetControllerRetInfo() {
		super();
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public List<JsonConKeyValuesInfo> getKeys() {
		return keys;
	}

	public void setKeys(List<JsonConKeyValuesInfo> keys) {
		this.keys = keys;
	}

}
