package com.velneria.vo.asyncJson.attach.controller;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

/**
 * Keys of a brand remote; exist is 1 when the server knows the model.
 */
public class JsonConGetOtherControllerRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, not a boolean: 1 means the server knows the model.
	 */
	private int exist;
	/**
	 * Null until set.
	 */
	private List<JsonConKeyValuesInfo> keys;

	public int isExist() {
		return exist;
	}

	public void setExist(int exist) {
		this.exist = exist;
	}

	public List<JsonConKeyValuesInfo> getKeys() {
		return keys;
	}

	public void setKeys(List<JsonConKeyValuesInfo> keys) {
		this.keys = keys;
	}
}
