package com.velneria.vo.asyncJson.user;

import java.io.Serializable;

/**
 * One user of a device, from the user list reply.
 */
public class JsonUserInfo implements Serializable {

	/**
	 * A plain Serializable element of the users list in JsonUserRefreshRetInfo.
	 */
	private static final long serialVersionUID = 1L;

	private String tel;
	private String name;
	private String rolecode;

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRolecode() {
		return rolecode;
	}

	public void setRolecode(String rolecode) {
		this.rolecode = rolecode;
	}

	/**
	 * True when this user is the given user name (users sign in with their phone number).
	 */
	public boolean isEqual(String userName) {
		// An exact, case-sensitive match. A null tel never matches, even when userName is null.
		return tel != null && tel.equals(userName);
	}
}
