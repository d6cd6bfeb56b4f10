/*
 * Request entry that adds three public string fields (d_cmd, t_stmp and study) to
 * JsonAcyInterface, each with a plain getter and setter. No defaults or checks are applied, so any
 * field not set stays null.
 */
package com.velneria.vo.asyncJson.attach.remote.study;

import com.velneria.vo.asyncJson.attach.remote.JsonAcyInterface;

import java.io.Serializable;

public class JsonStudyAcyRequestInfo extends JsonAcyInterface implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Public fields, so they can be written directly, bypassing the setters.
	 */
	public String d_cmd;
	public String t_stmp;
	public String study;

	public String getD_cmd() {
		return d_cmd;
	}

	public void setD_cmd(String d_cmd) {
		this.d_cmd = d_cmd;
	}

	public String getT_stmp() {
		return t_stmp;
	}

	public void setT_stmp(String t_stmp) {
		this.t_stmp = t_stmp;
	}

	public String getStudy() {
		return study;
	}

	public void setStudy(String study) {
		this.study = study;
	}
}
