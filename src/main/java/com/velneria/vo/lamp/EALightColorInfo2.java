/*
 * Second colour block of a lamp message, shaped like EALightColorInfo but a separate type whose
 * fields carry the suffix 2 (rd2, gr2, bu2, wh2, ye2). The values are kept as unchecked strings
 * and are null until set.
 */
package com.velneria.vo.lamp;

import java.io.Serializable;

/**
 * 第二种灯光颜色（报文 colr2）：红、绿、蓝、白、黄五路，各为十六进制的百分比
 */
public class EALightColorInfo2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rd2;
	private String gr2;
	private String bu2;
	private String wh2;
	private String ye2;

	public String getRd2() {
		return rd2;
	}

	public void setRd2(String rd2) {
		this.rd2 = rd2;
	}

	public String getGr2() {
		return gr2;
	}

	public void setGr2(String gr2) {
		this.gr2 = gr2;
	}

	public String getBu2() {
		return bu2;
	}

	public void setBu2(String bu2) {
		this.bu2 = bu2;
	}

	public String getWh2() {
		return wh2;
	}

	public void setWh2(String wh2) {
		this.wh2 = wh2;
	}

	public String getYe2() {
		return ye2;
	}

	public void setYe2(String ye2) {
		this.ye2 = ye2;
	}
}
