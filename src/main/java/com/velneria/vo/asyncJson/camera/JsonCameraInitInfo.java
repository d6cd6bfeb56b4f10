/*
 * Parameter object describing a device by deviceUid and deviceState, with a deviceAcc and
 * devicePwd pair. Every field is a plain string that is stored and returned as given.
 */
package com.velneria.vo.asyncJson.camera;

import com.velneria.vo.json.AbstractJsonParamInfo;

public class JsonCameraInitInfo extends AbstractJsonParamInfo
{
	private static final long serialVersionUID = 1L;

	private String deviceState;
	private String deviceUid;
	private String deviceAcc;
    /**
     * Kept as given; nothing in this class encodes or clears it.
     */
    private String devicePwd;
	
	public String getDeviceAcc() {
		return deviceAcc;
	}

	public void setDeviceAcc(String deviceAcc) {
		this.deviceAcc = deviceAcc;
	}

	public String getDevicePwd() {
		return devicePwd;
	}

	public void setDevicePwd(String devicePwd) {
		this.devicePwd = devicePwd;
	}

	public String getDeviceUid() {
		return deviceUid;
	}

	public void setDeviceUid(String deviceUid) {
		this.deviceUid = deviceUid;
	}

	public String getDeviceState() {
		return deviceState;
	}

	public void setDeviceState(String deviceState) {
		this.deviceState = deviceState;
	}
}
