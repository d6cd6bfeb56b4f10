package com.velneria.vo.asyncJson.device;

import java.io.Serializable;

/**
 * The attachment of a device in the single-device refresh reply: id (mac), type, active flag
 * and log count. An empty mac means the device has none.
 */
public class JsonDeviceAttachInfo implements Serializable {

	/**
	 * A fresh instance holds null here, not the empty string the class comment names, so a test
	 * for no attachment must cover both.
	 */
	private static final long serialVersionUID = 1L;

	private String mac;
	private String type;
	private String active;
	/**
	 * Held as text like the other fields, so no count range is enforced here.
	 */
	private String logCount;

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

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getLogCount() {
		return logCount;
	}

	public void setLogCount(String logCount) {
		this.logCount = logCount;
	}
}
