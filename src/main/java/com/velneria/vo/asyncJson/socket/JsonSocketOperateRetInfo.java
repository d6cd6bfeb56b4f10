/*
 * Adds operateType to the inherited operation reply so the reply carries the kind of operation as
 * a string, null until set.
 */
package com.velneria.vo.asyncJson.socket;

import com.velneria.vo.asyncJson.device.JsonDeviceOperateRetInfo;

/**
 * Reply to a socket operation.
 */
public class JsonSocketOperateRetInfo extends JsonDeviceOperateRetInfo {

	private static final long serialVersionUID = 1L;

	private String operateType;

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}
}
