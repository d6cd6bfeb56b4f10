/*
 * Parameter type carrying a list of strings named code1; the list is held by reference and stays
 * null until set.
 */
package com.velneria.vo.asyncJson.attach.controller;

import com.velneria.vo.json.AbstractJsonParamInfo;

import java.util.List;

public class JsonConUpdateTemplateParamInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;
	
	private List<String> code1;

	public JsonConUpdateTemplateParamInfo() {
		super();
	}

	public List<String> getCode1() {
		return code1;
	}

	public void setCode1(List<String> code1) {
		this.code1 = code1;
	}
	
}
