/*
 * Response data for a device icon: the device physical code, a file name, a change flag and a
 * photo string, added to the fields of AbstractJsonRetInfo.
 */
package com.velneria.vo.asyncJson.device;

import com.velneria.vo.json.AbstractJsonRetInfo;

/**
 * 设备图标返回接口 Json 返回信息类。
 * 
 */
public class JsonDeviceImageRetInfo extends AbstractJsonRetInfo {

	/**
	 * 由保存器自动生成。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 设备物理码。
	 */
	private String mac;

	/**
	 * 文件名。
	 */
	private String fileName;

	/**
	 * 是否变更 0:未变更 ，1:变更 。
	 */
	private int isChange;

	/**
	 * 标志位 - 图片未变更。
	 */
	public static final transient int FLAG_UNCHANGED = 0;

	/**
	 * 标志位 - 图片变更。
	 */
	public static final transient int FLAG_CHANGED = 1;

	/**
	 * 图片。
	 */
	private String photo;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * An unset value reads as 0, which is the same as FLAG_UNCHANGED.
	 */
	public int getIsChange() {
		return isChange;
	}

	/**
	 * Callers are expected to pass FLAG_UNCHANGED (0) or FLAG_CHANGED (1), but the setter stores
	 * any int without checking it.
	 */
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
