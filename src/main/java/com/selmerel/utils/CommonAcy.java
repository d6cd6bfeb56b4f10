/*
 * Holds fifteen string fields in a serializable bean that also implements AcyInterface. Each field
 * has a getter and setter. The getters never return null: a field that is null is replaced with
 * the empty string and kept that way. The setters store whatever they receive.
 */
package com.selmerel.utils;

import java.io.Serializable;

/**
 * 名称：CommonAcy 
 *
 */
public class CommonAcy implements Serializable ,AcyInterface{
	/**
	 * Every field starts as null until a setter or the matching getter assigns it.
	 */
	private String p_attr;
	private String key;
	private String p_index;
	private String p_sum;
	private String ir_k;
	private String ir_b;
	private String d_cmd;
	private String d_did;
	private String d_type;
	private String s_type;
	private String auth;
	private String t_stmp;
	private String pow_off;
	private String remote;
	private String study;

	public String getP_attr() {
		// The getter writes the empty string back into the field, so reading changes state. For
		// example, after setP_attr(null), getP_attr() returns "" and the field then holds ""
		// rather than null.
		if(p_attr == null) {
			p_attr ="";
		}
		return p_attr;
	}

	/**
	 * Setters store the argument unchanged, null included. A null only becomes "" on the next call
	 * to the getter.
	 */
	public void setP_attr(String p_attr) {
		this.p_attr = p_attr;
	}

	public String getKey() {
		if(key == null) {
			key ="";
		}
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getP_index() {
		if(p_index == null) {
			p_index ="";
		}
		return p_index;
	}

	public void setP_index(String p_index) {
		this.p_index = p_index;
	}

	public String getP_sum() {
		if(p_sum == null) {
			p_sum ="";
		}
		return p_sum;
	}

	public void setP_sum(String p_sum) {
		this.p_sum = p_sum;
	}

	public String getIr_k() {
		if(ir_k == null) {
			ir_k ="";
		}
		return ir_k;
	}

	public void setIr_k(String ir_k) {
		this.ir_k = ir_k;
	}

	public String getIr_b() {
		if(ir_b == null) {
			ir_b ="";
		}
		return ir_b;
	}

	public void setIr_b(String ir_b) {
		this.ir_b = ir_b;
	}

	public String getD_cmd() {
		if(d_cmd == null) {
			d_cmd ="";
		}
		return d_cmd;
	}

	public void setD_cmd(String d_cmd) {
		this.d_cmd = d_cmd;
	}

	public String getD_did() {
		if(d_did == null) {
			d_did ="";
		}
		return d_did;
	}

	public void setD_did(String d_did) {
		this.d_did = d_did;
	}

	public String getD_type() {
		if(d_type == null) {
			d_type ="";
		}
		return d_type;
	}

	public void setD_type(String d_type) {
		this.d_type = d_type;
	}

	public String getS_type() {
		if(s_type == null) {
			s_type ="";
		}
		return s_type;
	}

	public void setS_type(String s_type) {
		this.s_type = s_type;
	}

	public String getAuth() {
		if(auth == null) {
			auth ="";
		}
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getT_stmp() {
		if(t_stmp == null) {
			t_stmp ="";
		}
		return t_stmp;
	}

	public void setT_stmp(String t_stmp) {
		this.t_stmp = t_stmp;
	}

	public String getPow_off() {
		// Same null-to-empty replacement as the other getters.
		if(pow_off== null) {
			pow_off="";
		}
		return pow_off;
	}

	/**
	 * The setter for pow_off is named setPowoff, while its getter is getPow_off.
	 */
	public void setPowoff(String pow_off) {
		this.pow_off = pow_off;
	}

	public String getRemote() {
		if(remote== null) {
			remote="";
		}
		return remote;
	}

	public void setRemote(String remote) {
		this.remote = remote;
	}

	public String getStudy() {
		// Reading study after it was never set, or was set to null, returns "" and stores it.
		if(study== null) {
			study="";
		}
		return study;
	}

	/**
	 * Stores null as given, like the other setters.
	 */
	public void setStudy(String study) {
		this.study = study;
	}
}
