/*
 * Carries the user's editable profile as strings: title as the display name, email and sex. Each
 * is null until set, and this class cannot tell an unset field from one cleared on purpose.
 */
package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request saving the user's name (title), e-mail and sex.
 */
public class JsonUpdateUserInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private String email;
	private String title;
	private String sex;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
