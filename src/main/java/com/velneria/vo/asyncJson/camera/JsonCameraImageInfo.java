/*
 * Parameter object that names a device by deviceUid and an image by fileName. It keeps its own
 * sessionId field, whose accessors override those of AbstractJsonParamInfo.
 */
package com.velneria.vo.asyncJson.camera;

import com.velneria.vo.json.AbstractJsonParamInfo;

public class JsonCameraImageInfo extends AbstractJsonParamInfo
{
	private static final long serialVersionUID = 1L;

	private String sessionId;
	private String deviceUid;
	private String fileName;
    
	/**
	 * Reads this class's own field, so the session id seen through this object is the one set via
	 * this class's setSessionId.
	 */
	@Override
	public String getSessionId() {
		return sessionId;
	}

	@Override
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getDeviceUid() {
		return deviceUid;
	}

	public void setDeviceUid(String deviceUid) {
		this.deviceUid = deviceUid;
	}
	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
