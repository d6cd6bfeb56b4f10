/*
 * Envelope for a message to or from a lamp. The fields cmd, os, did, sid and name are plain
 * strings, and optn nests an EALightOperateInfo, which in turn nests the two colour blocks.
 * Nothing is validated or defaulted, so a message built without setOptn carries a null optn.
 */
package com.velneria.vo.lamp;

import java.io.Serializable;

/**
 * 发给灯及灯回复的报文：命令、系统、设备MAC、手机标识、名称与操作内容
 */
public class EALightInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cmd;

	private String os;

	/** 设备MAC */
	private String did;

	/** 手机标识 */
	private String sid;

	private String name;

	private EALightOperateInfo optn;

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public EALightOperateInfo getOptn() {
		return optn;
	}

	public void setOptn(EALightOperateInfo optn) {
		this.optn = optn;
	}
}
