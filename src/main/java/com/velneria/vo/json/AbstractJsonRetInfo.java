/*
 * Holds a server result as two public strings, opstate and msg, reachable both directly and
 * through getters and setters. The class is Serializable and can be instantiated directly.
 */
package com.velneria.vo.json;

import java.io.Serializable;

/**
 * JSON格式的数据的根结构 & 服务器返回结果
 */
public class AbstractJsonRetInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String opstate;

	/**
	 * 服务器端消息
	 */
	public String msg;

	public String getOpstate() {
		return opstate;
	}

	public void setOpstate(String opstate) {
		this.opstate = opstate;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
