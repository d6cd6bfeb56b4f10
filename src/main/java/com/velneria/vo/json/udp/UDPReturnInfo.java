/*
 * Holds one device's reply to a LAN broadcast: MAC, IP, lock flag, on/off state, command, admin,
 * device identifier and light operation details. lk is an int while o_c is a string, so callers
 * compare lk with the number 1 and o_c with the string "1".
 */
package com.velneria.vo.json.udp;

import com.velneria.vo.lamp.EALightOperateInfo;

import java.io.Serializable;

/**
 * 设备对局域网广播的应答：MAC、IP、锁定、开关、命令、管理员、设备标识与灯的操作内容
 */
public class UDPReturnInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mac;

	private String ip;

	/** 1：已被管理员锁定 */
	private int lk;

	/** "1" 开 */
	private String o_c;

	private String cmd;

	private String admin;

	private String dev;

	private EALightOperateInfo optn;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getLk() {
		return lk;
	}

	public void setLk(int lk) {
		this.lk = lk;
	}

	public String getO_c() {
		return o_c;
	}

	public void setO_c(String o_c) {
		this.o_c = o_c;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public String getDev() {
		return dev;
	}

	public void setDev(String dev) {
		this.dev = dev;
	}

	public EALightOperateInfo getOptn() {
		return optn;
	}

	public void setOptn(EALightOperateInfo optn) {
		this.optn = optn;
	}
}
