/*
 * Operation payload carried inside EALightInfo. The flags lk and o_c, the breathing fields bct and
 * btm, and the key type typ are all strings, so the device's text encoding is kept as it is. colr
 * and colr2 hold the two colour blocks, and either one is null unless it is set.
 */
package com.velneria.vo.lamp;

import java.io.Serializable;

/**
 * 灯的操作内容（报文 optn）：锁、开关、呼吸动作与停留时间、灯挡类型、两种颜色
 */
public class EALightOperateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 锁定："1" 锁定 */
	private String lk;

	/** 开关："1" 开 */
	private String o_c;

	/** 呼吸执行动作 */
	private String bct;

	/** 呼吸停留时间 */
	private String btm;

	/** 灯挡类型：1、2、3键 */
	private String typ;

	private EALightColorInfo colr;

	private EALightColorInfo2 colr2;

	public String getLk() {
		return lk;
	}

	public void setLk(String lk) {
		this.lk = lk;
	}

	public String getO_c() {
		return o_c;
	}

	public void setO_c(String o_c) {
		this.o_c = o_c;
	}

	public String getBct() {
		return bct;
	}

	public void setBct(String bct) {
		this.bct = bct;
	}

	public String getBtm() {
		return btm;
	}

	public void setBtm(String btm) {
		this.btm = btm;
	}

	public String getTyp() {
		return typ;
	}

	public void setTyp(String typ) {
		this.typ = typ;
	}

	public EALightColorInfo getColr() {
		return colr;
	}

	public void setColr(EALightColorInfo colr) {
		this.colr = colr;
	}

	public EALightColorInfo2 getColr2() {
		return colr2;
	}

	public void setColr2(EALightColorInfo2 colr2) {
		this.colr2 = colr2;
	}
}
