/*
 * Holds only the phoneNum the check code goes to, stored as given and null until set.
 */
package com.velneria.vo.asyncJson.user;

import com.velneria.vo.json.BaseJsonInfo;

/**
 * Request for an SMS check code.
 */
public class JsonGetCheckCodeInfo extends BaseJsonInfo {

	private static final long serialVersionUID = 1L;

	private String phoneNum;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
