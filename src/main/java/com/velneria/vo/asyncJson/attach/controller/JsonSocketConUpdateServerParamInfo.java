package com.velneria.vo.asyncJson.attach.controller;

/**
 * Remote changes of one socket (mac) sent to the server ("updateServerControlEaSocket").
 */
public class JsonSocketConUpdateServerParamInfo extends JsonConUpdateServerParamInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Names the socket that holds the changed remotes.
	 */
	private String mac;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
