/*
 * Return object for an image request. It echoes deviceUid and fileName, carries the image in
 * photo, and reports through isChange whether the image differs, using the FLAG_CHANGED and
 * FLAG_UNCHANGED constants.
 */
package com.velneria.vo.asyncJson.camera;

import com.velneria.vo.json.AbstractJsonRetInfo;

public class JsonCameraImageRetInfo extends AbstractJsonRetInfo
{
	private static final long serialVersionUID = 1L;

	private String deviceUid;
	private String fileName;
	/**
	 * An int that defaults to 0, so a result where isChange was never set reads as FLAG_UNCHANGED.
	 */
	private int isChange;
	private String photo;

	/**
	 * Static fields are never part of Java serialization, so the transient modifier has no effect
	 * here.
	 */
	public static final transient int FLAG_CHANGED = 1;
	public static final transient int FLAG_UNCHANGED = 0;
	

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

	public int getIsChange() {
		return isChange;
	}

	public void setIsChange(int isChange) {
		this.isChange = isChange;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
