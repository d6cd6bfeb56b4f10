package com.velneria.vo.enums;

/**
 * 接口号码类型
 *
 */
public class EAJackNumberType {
	// 01:第一组数据
	public static final String SOCKET_NUMBER_ONE = "01";
	// 02:第二组数据
	public static final String SOCKET_NUMBER_TWO = "02";
	// 03:第三组数据
	public static final String SOCKET_NUMBER_THREE = "03";
}
