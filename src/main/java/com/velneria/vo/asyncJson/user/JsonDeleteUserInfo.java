/*
 * Names a device by deviceMac and, as a list of strings, the users to remove from it.
 */
package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.AbstractJsonParamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Request removing users from a device ("removeUsers").
 */
public class JsonDeleteUserInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String deviceMac;
	private List<String> users;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public List<String> getUsers() {
		// Creates the list on first read, so getUsers never returns null: after setUsers(null),
		// the next getUsers() returns a fresh empty list that callers can add to.
		if (users == null) {
			users = new ArrayList<String>();
		}
		return users;
	}

	public void setUsers(List<String> users) {
		this.users = users;
	}
}
