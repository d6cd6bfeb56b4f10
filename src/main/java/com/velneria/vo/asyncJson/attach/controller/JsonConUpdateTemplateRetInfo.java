/*
 * Return type carrying a list of JsonConTemplateInfo entries, stored by reference and possibly
 * null.
 */
package com.velneria.vo.asyncJson.attach.controller;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

public class JsonConUpdateTemplateRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Nothing checks for entries with equal code1, which JsonConTemplateInfo.equals treats as
	 * equal.
	 */
	private List<JsonConTemplateInfo> templates;

	public JsonConUpdateTemplateRetInfo() {
		super();
	}

	public List<JsonConTemplateInfo> getTemplates() {
		return templates;
	}

	public void setTemplates(List<JsonConTemplateInfo> templates) {
		this.templates = templates;
	}
	

}
