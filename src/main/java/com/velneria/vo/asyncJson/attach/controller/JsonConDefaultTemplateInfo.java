/*
 * Serializable holder of three code/text string pairs, code1 with text1 and so on; every field
 * uses plain get/set with no default, so an unset field reads as null.
 */
package com.velneria.vo.asyncJson.attach.controller;

import java.io.Serializable;

public class JsonConDefaultTemplateInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The numbered fields are independent: nothing checks that a code has its matching text or
	 * that the three codes differ.
	 */
	private String code1;
	private String code2;
	private String code3;
	private String text1;
	private String text2;
	private String text3;
	
	public JsonConDefaultTemplateInfo() {
		super();
	}

	public String getCode1() {
		return code1;
	}

	public void setCode1(String code1) {
		this.code1 = code1;
	}

	public String getText1() {
		return text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public String getCode2() {
		return code2;
	}

	public void setCode2(String code2) {
		this.code2 = code2;
	}

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}

	public String getCode3() {
		return code3;
	}

	public void setCode3(String code3) {
		this.code3 = code3;
	}

	public String getText3() {
		return text3;
	}

	public void setText3(String text3) {
		this.text3 = text3;
	}

}
