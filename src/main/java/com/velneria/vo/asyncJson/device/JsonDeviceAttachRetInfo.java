package com.velneria.vo.asyncJson.device;

import java.io.Serializable;

/**
 * The attachment of a device in the list replies: id (mac), type and push period (begin, end).
 * An empty mac means the device has none.
 */
public class JsonDeviceAttachRetInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A fresh instance holds null here, not the empty string, so a test for no attachment must
	 * cover both.
	 */
	private String mac;
	private String type;
	/**
	 * Begin and end are plain text; nothing here checks their format or that begin comes first.
	 */
	private String begin;
	private String end;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBegin() {
		return begin;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}
}
