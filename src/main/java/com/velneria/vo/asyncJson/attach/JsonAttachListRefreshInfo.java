package com.velneria.vo.asyncJson.attach;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request for the attachments of one gateway device ("getAttachments").
 */
public class JsonAttachListRefreshInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * The gateway is named by its MAC as text; nothing here checks its format.
	 */
	private String deviceMac;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}
}
