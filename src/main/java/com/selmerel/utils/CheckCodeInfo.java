/*
 * Serializable pair of a check code and a session id with plain accessors; fields that were never
 * set read as null.
 */
package com.selmerel.utils;

import java.io.Serializable;

public class CheckCodeInfo implements Serializable {
	private String checkCode;
	private String sessionId;

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
