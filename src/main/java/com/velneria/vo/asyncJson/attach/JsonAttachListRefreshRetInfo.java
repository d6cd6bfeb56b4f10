/*
 * Reply data for an attachment list refresh: the gateway's MAC and the list of its attachments,
 * reached through plain accessors.
 */
package com.velneria.vo.asyncJson.attach;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON接口返回数据类
 */
public class JsonAttachListRefreshRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;
	/*网关设备MAC地址*/
	private  String  deviceMac;
	/*所有附件*/
	private  List<JsonAttachSingleInfo>  attachmentInfo;


	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	/**
	 * Creates and keeps an empty list when none is set, so callers can iterate or add without a
	 * null check; setAttachmentInfo(null) makes the next call do this again.
	 */
	public List<JsonAttachSingleInfo> getAttachmentInfo() {
		if(null==attachmentInfo){
			attachmentInfo = new ArrayList<JsonAttachSingleInfo>();
		}
		return attachmentInfo;
	}
	public void setAttachmentInfo(List<JsonAttachSingleInfo> attachmentInfo) {
		this.attachmentInfo = attachmentInfo;
	}
}
