/*
 * Colour block of a lamp message, holding the five channel strings rd, gr, bu, wh and ye exactly
 * as given. Nothing here parses, validates or clamps them, and a channel that is never set stays
 * null.
 */
package com.velneria.vo.lamp;

import java.io.Serializable;

/**
 * 灯光颜色（报文 colr）：红、绿、蓝、白、黄五路，各为十六进制的百分比
 */
public class EALightColorInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The values are text, not numbers, so callers convert them on the way in and on the way out.
	 */
	private String rd;
	private String gr;
	private String bu;
	private String wh;
	private String ye;

	public String getRd() {
		return rd;
	}

	public void setRd(String rd) {
		this.rd = rd;
	}

	public String getGr() {
		return gr;
	}

	public void setGr(String gr) {
		this.gr = gr;
	}

	public String getBu() {
		return bu;
	}

	public void setBu(String bu) {
		this.bu = bu;
	}

	public String getWh() {
		return wh;
	}

	public void setWh(String wh) {
		this.wh = wh;
	}

	public String getYe() {
		return ye;
	}

	public void setYe(String ye) {
		this.ye = ye;
	}
}
