/*
 * Ties each device kind to a two-digit code that getValue and toString both return. The
 * declaration order does not follow code order.
 */
package com.velneria.vo.enums;

public enum EADeviceCodeEnum {
	Device("01"),   //门磁
	Lamp("02"),     //智能灯泡
	Camera("13"),    //摄像头
	Socket("11"),
	Controller("05"),
	ControllerJD("18"),  //九度
	Mango("16"),         //三合一
	MiniDevice("15"),
	Ohter("03");
	private String val;
	private EADeviceCodeEnum(String value){
		this.val = value;
	}
	public String getValue(){
		return this.val;
	}
	@Override
	public String toString() {
		return val;
	}
}
