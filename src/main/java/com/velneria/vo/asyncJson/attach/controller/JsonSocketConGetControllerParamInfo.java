package com.velneria.vo.asyncJson.attach.controller;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request for the keys of one remote (flag) kept on a socket ("getControlInfEaSocket").
 */
public class JsonSocketConGetControllerParamInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Identifies the remote whose keys are requested.
	 */
	private String flag;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
