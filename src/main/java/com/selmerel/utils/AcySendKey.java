/*
 * Data holder for an AC-protocol reply to a send command, with one String for each JSON field.
 * Every getter replaces a null field with "" and writes that back, so a getter never returns null.
 * Setters accept anything, including null, and the next get turns null back into "".
 */
package com.selmerel.utils;

import java.io.Serializable;

/**
 * AC协议 发送指令反馈
 */
public class AcySendKey implements Serializable, AcyInterface {
	/** 遥控器键值 */
	private String remote;
	/** 对应JSON请求中的p_attr */
	private String p_attr;
	/** 对应JSON请求中的d_cmd */
	private String d_cmd;
	/** 时间戳 */
	private String t_stmp;
	/** 指令分包后的当前包索引 */
	private String p_index;
	/** 指令分包后的总包数 */
	private String p_sum;
	/** 指令的IR灯参数k值，用于调整指令时序，非调试时为空 */
	private String ir_k;
	/** 指令的IR灯参数b值，用于调整指令时序，非调试时为空 */
	private String ir_b;

	public String getRemote() {
		if (remote == null) {
			remote = "";
		}
		return remote;
	}

	public void setRemote(String remote) {
		this.remote = remote;
	}

	/**
	 * Turns a null field into "" and stores it, keeping any value set through setP_attr.
	 */
	public String getP_attr() {
		if (p_attr == null) {
			p_attr = "";
		}
		return p_attr;
	}

	public void setP_attr(String p_attr) {
		this.p_attr = p_attr;
	}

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

	/**
	 * The packet index and total stay text here; nothing in this class parses or compares them.
	 */
	public String getP_index() {
		if (p_index == null) {
			p_index = "";
		}
		return p_index;
	}

	public void setP_index(String p_index) {
		this.p_index = p_index;
	}

	public String getP_sum() {
		if (p_sum == null) {
			p_sum = "";
		}
		return p_sum;
	}

	public void setP_sum(String p_sum) {
		this.p_sum = p_sum;
	}

	public String getIr_k() {
		if (ir_k == null) {
			ir_k = "";
		}
		return ir_k;
	}

	public void setIr_k(String ir_k) {
		this.ir_k = ir_k;
	}

	public String getIr_b() {
		if (ir_b == null) {
			ir_b = "";
		}
		return ir_b;
	}

	public void setIr_b(String ir_b) {
		this.ir_b = ir_b;
	}
}
