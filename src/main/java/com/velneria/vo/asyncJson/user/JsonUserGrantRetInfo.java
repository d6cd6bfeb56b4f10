/*
 * Describes the user just granted access with the same tel, name and rolecode fields as
 * JsonUserInfo, but as a reply object rather than a list entry, and without JsonUserInfo's
 * isEqual.
 */
package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.AbstractJsonRetInfo;

/**
 * The user just granted access to a device.
 */
public class JsonUserGrantRetInfo extends AbstractJsonRetInfo {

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
}
