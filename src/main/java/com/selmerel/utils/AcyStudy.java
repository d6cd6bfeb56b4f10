/*
 * Holder for an AC-protocol reply to a learn command: command, timestamp and result code. As in
 * AcySendKey, each getter turns a null field into "" and stores it.
 */
package com.selmerel.utils;

import java.io.Serializable;

/**
 * AC协议 学习指令反馈
 */
public class AcyStudy implements Serializable, AcyInterface {
	/** 用于区分响应的包序列号 */
	private String d_cmd;
	/** 时间戳 */
	private String t_stmp;
	/** 对于成功的值为01，失败为00 */
	private String study;

	public String getD_cmd() {
		if (d_cmd == null) {
			d_cmd = "";
		}
		return d_cmd;
	}

	public void setD_cmd(String d_cmd) {
		this.d_cmd = d_cmd;
	}

	public String getT_stmp() {
		if (t_stmp == null) {
			t_stmp = "";
		}
		return t_stmp;
	}

	public void setT_stmp(String t_stmp) {
		this.t_stmp = t_stmp;
	}

	public String getStudy() {
		if (study == null) {
			study = "";
		}
		return study;
	}

	public void setStudy(String study) {
		this.study = study;
	}
}
