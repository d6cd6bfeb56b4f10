/*
 * Holds a device MAC string, an mPhoneEns value and a session id string, all taken from the
 * constructor; nothing in this class reads them after assignment.
 */
package com.selmerel.controller.log;

import com.selmerel.controller.base.BaseController;

public class OperationLogController extends BaseController {
	/**
	 * 设备mac地址
	 */
	private String mDeviceMac;

	/**
	 * 手机ens
	 */
	private String mPhoneEns;

	/**
	 * 登录用户Session值
	 */
	private String mSessionId;

	public OperationLogController(String deviceMac, String phoneEns,
			String sessionId) {
		mDeviceMac = deviceMac;
		mPhoneEns = phoneEns;
		mSessionId = sessionId;
	}
}
