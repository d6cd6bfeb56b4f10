/*
 * Holds the data carried with a push message as three strings, an operation type, a device MAC and
 * a mobile number, each stored as set.
 */
package com.velneria.vo.json.right;

import java.io.Serializable;

/**
 * 推送消息附带的内容：消息类型（PushEnum）、设备MAC与相关用户的手机号
 */
public class JsonPushInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String op;

	private String mac;

	private String mobile;

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
