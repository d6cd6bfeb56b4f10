/*
 * Abstract Serializable root holding one protected string v, which subclasses can write directly
 * or through setV.
 */
package com.velneria.vo.json;

import java.io.Serializable;

/**
 * JSON格式的数据的根结构
 */
public abstract class BaseJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	protected String v;

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

}
