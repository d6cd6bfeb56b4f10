package com.velneria.vo.asyncJson.attach.controller;

/**
 * One key of a remote as stored on the server: the template key plus its name and learned value.
 */
public class JsonConKeyValuesInfo extends JsonConBaseKeyValuesInfo {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * value is the learned code as text, and name is the key's label.
	 */
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
