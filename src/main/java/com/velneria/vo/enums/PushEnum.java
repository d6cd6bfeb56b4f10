/*
 * Push message kinds, each carrying the string that toString returns and fromValue matches, such
 * as "infrared" for BODY.
 */
package com.velneria.vo.enums;

public enum PushEnum {

	/**
	 * 消息类型
	 */
	applyUser("applyUser"),
	
	applyOK("applyOK"),
	
	/**
	 * 赤外线
	 */
	BODY("infrared"),

	/**
	 * 燃气
	 */
	GAS("gas"),

	GASCANCEL("gasCancel"),
	
	Default("default");
	
	
	private String val;
	private PushEnum(String val)
	{
		this.val = val;
	}
	
	/**
	 * Matches only applyOK, infrared, gas and applyUser; any other string gives Default, and a
	 * null value throws NullPointerException.
	 */
	public static PushEnum fromValue(String value) 
	{
		PushEnum push = PushEnum.Default;
		
		if (value.equals(applyOK.toString())) {
			push = PushEnum.applyOK;
		}
		else if(value.equals(BODY.toString())) {
			push = PushEnum.BODY;
		}
		else if (value.equals(GAS.toString())) {
			push = PushEnum.GAS;
		}
		else if (value.equals(applyUser.toString())) {
			push = PushEnum.applyUser;
		}
		
		return push;
	}
	
	@Override
	public String toString()
	{
		return val;
	}
	
}
