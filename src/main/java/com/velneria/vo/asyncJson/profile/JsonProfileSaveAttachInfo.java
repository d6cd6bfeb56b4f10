package com.velneria.vo.asyncJson.profile;

import java.io.Serializable;

/**
 * An attachment (fmac) of a device (mac) that triggers a scene.
 */
public class JsonProfileSaveAttachInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mac;
	/**
	 * Both the attachment id and its device are needed to name the trigger.
	 */
	private String fmac;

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
}
