package com.velneria.vo.asyncJson.profile;

import java.io.Serializable;

/**
 * One infrared step of a scene: remote (flag), key and its value, sent through the
 * infrared attachment fmac of device mac.
 */
public class JsonProfileSaveControllerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Flag, key and value together make one step; none of them is checked here.
	 */
	private String flag;
	private String key;
	private String value;
	private String mac;
	private String fmac;
	/**
	 * A primitive int, so an unset entry reads 0 and sorts with any entry set to 0.
	 */
	private int sort;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getFmac() {
		return fmac;
	}

	public void setFmac(String fmac) {
		this.fmac = fmac;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
