package com.velneria.vo.json.service;

import com.velneria.vo.enums.OpStateEnum;

import java.io.Serializable;

/**
 * 服务调用结果: whether the call succeeded, its message (the whole reply on success, the tip or
 * error code otherwise), the reply's state, a flag (1: the server could not be reached) and an
 * extra value (the server time of the reply).
 */
public class ReturnObj implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to false, so a result never marked otherwise reads as a failure.
	 */
	private boolean succ;

	private String msg;

	private int flag;

	/**
	 * Typed as Object, so readers must cast it to whatever was stored.
	 */
	private Object extraValue;

	private OpStateEnum state;

	public boolean isSucc() {
		return succ;
	}

	public void setSucc(boolean succ) {
		this.succ = succ;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public Object getExtraValue() {
		return extraValue;
	}

	public void setExtraValue(Object extraValue) {
		this.extraValue = extraValue;
	}

	public void setState(OpStateEnum state) {
		this.state = state;
	}
}
