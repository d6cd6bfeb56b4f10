package com.velneria.vo.asyncJson.attach.controller;

import java.io.Serializable;

/**
 * One key of a remote template: the key code and its button position.
 */
public class JsonConBaseKeyValuesInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	/**
	 * A primitive, so it reads 0 when never set, not null.
	 */
	private int position;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
