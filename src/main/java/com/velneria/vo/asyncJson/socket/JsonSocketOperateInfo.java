package com.velneria.vo.asyncJson.socket;

import com.velneria.vo.asyncJson.device.JsonDeviceOperateInfo;

/**
 * Request operating sockets ("operateEaSocket"): docode per jack, or lock ("03") / unlock ("04").
 */
public class JsonSocketOperateInfo extends JsonDeviceOperateInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Held as text, so "3" and "03" are different values. It stays null unless set.
	 */
	private String operateType;

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}
}
