/*
 * Names one scene attachment by its fmac string and an appendixType string; a plain serializable
 * pair with get and set methods.
 */
package com.velneria.vo.asyncJson.profile;

import java.io.Serializable;

/**
 * Json有关于Profile附件的vo类
 */
public class JsonProfileGetAttachInfo implements Serializable{
	
	private static final long serialVersionUID = -3397557447089782211L;
	
	private String fmac;
	private String appendixType;
	
	public String getFmac() {
		return fmac;
	}
	public void setFmac(String fmac) {
		this.fmac = fmac;
	}
	public String getAppendixType() {
		return appendixType;
	}
	public void setAppendixType(String appendixType) {
		this.appendixType = appendixType;
	}
	
}
