/*
 * Names a device by deviceMac and the task identities to remove; the lamp removal requests reuse
 * it unchanged.
 */
package com.velneria.vo.asyncJson.job;

import com.velneria.vo.json.AbstractJsonParamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Request removing the tasks (identityList) of a device ("removeAlarms").
 */
public class JsonAlarmDeleteInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String deviceMac;
	private List<String> identityList;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	/**
	 * Creates an empty list on first read so callers can add identities without a null check;
	 * after setIdentityList(null) the next read makes a fresh list.
	 */
	public List<String> getIdentityList() {
		if (identityList == null) {
			identityList = new ArrayList<String>();
		}
		return identityList;
	}

	public void setIdentityList(List<String> identityList) {
		this.identityList = identityList;
	}
}
