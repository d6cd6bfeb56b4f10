/*
 * Wraps the device's users as JsonUserInfo entries. The list is kept as passed, and getUsers
 * returns null, not an empty list, until one is set.
 */
package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

/**
 * Users of a device.
 */
public class JsonUserRefreshRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;

	private List<JsonUserInfo> users;

	public List<JsonUserInfo> getUsers() {
		return users;
	}

	public void setUsers(List<JsonUserInfo> users) {
		this.users = users;
	}
}
