/*
 * Lists device type codes as plain strings. Each value except 14 matches a code in
 * EADeviceCodeEnum, and 14 appears only here.
 */
package com.velneria.vo.enums;

public class EADeviceType {
	public static final String TYPE_DEVICE = "01";     //门磁
	public static final String TYPE_LAMP = "02";	   //智能灯泡
	public static final String TYPE_CAMERA = "13";     //摄像头
	public static final String TYPE_SOCKET = "11";	   //计量开关
	public static final String TYPE_REMOTER = "05";    //红外遥控器
	public static final String TYPE_REMOTER3KK = "14"; //3KK遥控器
	public static final String TYPE_REMOTERJD = "18";  //九度  
	public static final String TYPE_MANGO = "16";      //三合一
}
