package com.velneria.vo.asyncJson.socket;

import com.velneria.vo.asyncJson.job.JsonAlarmAddTaskInfo;

/**
 * A timer of a socket jack; docode is the jack command.
 */
public class JsonJackAlarmAddTaskInfo extends JsonAlarmAddTaskInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * The command the jack runs, added to the inherited task fields.
	 */
	private String docode;

	public String getDocode() {
		return docode;
	}

	public void setDocode(String docode) {
		this.docode = docode;
	}
}
