package com.velneria.vo.asyncJson.attach.controller;

import com.velneria.vo.asyncJson.attach.JsonAttachBrandRefreshParamInfo;

/**
 * Request for the keys of a brand (text2) and model (text3) remote ("getOtherControl").
 */
public class JsonConGetOtherControllerParamInfo extends JsonAttachBrandRefreshParamInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike in the brand reply, text3 here is a single model string, not a list.
	 */
	private String text2;
	private String text3;

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}

	public String getText3() {
		return text3;
	}

	public void setText3(String text3) {
		this.text3 = text3;
	}
}
