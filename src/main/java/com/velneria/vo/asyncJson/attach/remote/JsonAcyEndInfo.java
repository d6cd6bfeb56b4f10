/*
 * acy payload holding only d_cmd, which is read and written as stored with no empty-string
 * default.
 */
package com.velneria.vo.asyncJson.attach.remote;

public class JsonAcyEndInfo extends JsonAcyInterface {

	private static final long serialVersionUID = 1L;
	
	private String d_cmd;

	public String getD_cmd() {
		return d_cmd;
	}

	public void setD_cmd(String d_cmd) {
		this.d_cmd = d_cmd;
	}
	
}
