/*
 * Adds a session id to the shared JSON base for request parameters.
 */
package com.velneria.vo.json;

/**
 * JSON格式的请求参数：带会话ID的根结构
 */
public class AbstractJsonParamInfo extends AbstractJsonInfo {

	private static final long serialVersionUID = 1L;

	protected String sessionId;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

}
