package com.velneria.vo.asyncJson.camera;

import com.velneria.vo.json.AbstractJsonRetInfo;

/**
 * Reply to a camera registration: the role the user was granted on it.
 */
public class JsonCameraInitRetInfo extends AbstractJsonRetInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * A code kept as text, so compare it as a string.
	 */
	private String roleCode;

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}
}
