package com.velneria.vo.asyncJson.register;

/**
 * Request for an SMS code to register.
 */
public class JsonVerifyCodeInfo extends JsonForgetVerifyCodeInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the only field added to the mobile and comType of the reset request.
	 */
	private String appType;

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}
}
