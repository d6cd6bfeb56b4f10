/*
 * Parameter carrying three change lists: controls to insert, controls to update, and string keys
 * to delete.
 */
package com.velneria.vo.asyncJson.attach.controller;

import com.velneria.vo.json.AbstractJsonParamInfo;

import java.util.ArrayList;
import java.util.List;

public class JsonConUpdateServerParamInfo extends AbstractJsonParamInfo {
	
	protected static final long serialVersionUID = 1L;
	protected List<JsonConControlInfo> insert;
	protected List<JsonConControlInfo> update;
	protected List<String> delete;
	
	public JsonConUpdateServerParamInfo() {
		super();
	}

	/**
	 * On first read, creates and stores an empty ArrayList, so callers can add to the returned
	 * list directly and never get null; getUpdate and getDelete do the same.
	 */
	public List<JsonConControlInfo> getInsert() {
		
		if(insert == null) {
			insert = new ArrayList<JsonConControlInfo>();
		}
		
		return insert;
	}

	/**
	 * Passing null clears the field, and the next getInsert call creates a fresh empty list.
	 */
	public void setInsert(List<JsonConControlInfo> insert) {
		this.insert = insert;
	}

	public List<JsonConControlInfo> getUpdate() {
		
		if(update == null) {
			update = new ArrayList<JsonConControlInfo>();
		}
		
		return update;
	}

	public void setUpdate(List<JsonConControlInfo> update) {
		this.update = update;
	}

	public List<String> getDelete() {
		
		if(delete == null) {
			delete = new ArrayList<String>();
		}
		
		return delete;
	}

	public void setDelete(List<String> delete) {
		this.delete = delete;
	}
	
}
