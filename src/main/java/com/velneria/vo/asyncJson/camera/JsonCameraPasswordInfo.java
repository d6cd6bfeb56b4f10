/*
 * Parameter object that pairs a deviceUid with the newPwd to apply. Both are plain strings
 * returned unchanged by their getters.
 */
package com.velneria.vo.asyncJson.camera;

import com.velneria.vo.json.AbstractJsonParamInfo;

public class JsonCameraPasswordInfo extends AbstractJsonParamInfo
{
	private static final long serialVersionUID = 1L;

	private String deviceUid;
    private String newPwd;

	public String getDeviceUid() {
		return deviceUid;
	}

	public void setDeviceUid(String deviceUid) {
		this.deviceUid = deviceUid;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}
}
