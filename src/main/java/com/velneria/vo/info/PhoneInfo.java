/*
 * Holds a phone's MAC address, a code kept in mImseCode and a phone number as plain strings, with
 * a getter and setter for each, as a subclass of AbstractInfoVO.
 */
package com.velneria.vo.info;

import com.velneria.vo.base.AbstractInfoVO;

/**
 * 手机属性的子类
 * 
 */
public class PhoneInfo extends AbstractInfoVO {

	/**
	 * MAC地址 imsiCode号码 电话号码
	 */
	private String mMacAddress;
	private String mImseCode;
	private String mPhoneNumber;

	/**
	 * All three fields stay null until their setters are called.
	 */
	public PhoneInfo() {

	}

	public String getMacAddress() {
		return mMacAddress;
	}

	public void setMacAddress(String mStrMacAddress) {
		this.mMacAddress = mStrMacAddress;
	}

	public String getImseCode() {
		return mImseCode;
	}

	public void setImseCode(String mStrImsiCode) {
		this.mImseCode = mStrImsiCode;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public void setPhoneNumber(String mStrPhoneNumber) {
		this.mPhoneNumber = mStrPhoneNumber;
	}

}
