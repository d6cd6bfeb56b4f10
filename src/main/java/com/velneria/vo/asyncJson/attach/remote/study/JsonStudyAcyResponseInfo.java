/*
 * Response entry that adds the strings study, ir_k and ir_b to JsonAcyBaseInfo. The ir_k and ir_b
 * names match the fields of JsonControllerAcyInfo. The fields are private with plain accessors,
 * have no defaults, and stay null until set.
 */
package com.velneria.vo.asyncJson.attach.remote.study;

import com.velneria.vo.asyncJson.attach.remote.JsonAcyBaseInfo;

import java.io.Serializable;

public class JsonStudyAcyResponseInfo extends JsonAcyBaseInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private String study;
	private String ir_k;
	private String ir_b;
	
	public String getStudy() {
		return study;
	}
	public void setStudy(String study) {
		this.study = study;
	}
	public String getIr_k() {
		return ir_k;
	}
	public void setIr_k(String ir_k) {
		this.ir_k = ir_k;
	}
	public String getIr_b() {
		return ir_b;
	}
	public void setIr_b(String ir_b) {
		this.ir_b = ir_b;
	}

}
