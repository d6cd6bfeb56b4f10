/*
 * Serializable template entry pairing code1 and text1 with a list of JsonConBaseKeyValuesInfo.
 * Ordering, equality and hashing all use code1 alone, so two templates with the same code1 but
 * different keys or text count as equal and sort together.
 */
package com.velneria.vo.asyncJson.attach.controller;

import java.io.Serializable;
import java.util.List;

public class JsonConTemplateInfo implements Serializable, Comparable<JsonConTemplateInfo> {

	private static final long serialVersionUID = 1L;
	
	private String code1;
	private List<JsonConBaseKeyValuesInfo> keys;
	private String text1;
	
	public JsonConTemplateInfo() {
		super();
	}

	public String getCode1() {
		return code1;
	}

	public void setCode1(String code1) {
		this.code1 = code1;
	}

	public List<JsonConBaseKeyValuesInfo> getKeys() {
		return keys;
	}

	public void setKeys(List<JsonConBaseKeyValuesInfo> keys) {
		this.keys = keys;
	}

	public String getText1() {
		return text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	@Override
	public int compareTo(JsonConTemplateInfo o) {
		
		// Lexicographic String order on code1; both objects must have a non-null code1.
		return code1.compareTo(o.getCode1());
	}
	
	/**
	 * Hash is based on code1 alone, consistent with equals.
	 */
	@Override
	public int hashCode() {
		return code1 == null ? 0 : code1.hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		
		boolean isEquals = false;
		
		if(JsonConTemplateInfo.class.isInstance(o)) {
			
			JsonConTemplateInfo tempInfo = (JsonConTemplateInfo)o;
			// Calls equals on the argument's code1, so the argument's code1 must be non-null.
			if(tempInfo.getCode1().equals(this.code1)) {
				isEquals = true;
			}
		}
		
		return isEquals;
		
	}

}
