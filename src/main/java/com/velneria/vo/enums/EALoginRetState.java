package com.velneria.vo.enums;

/**
 * 向网关发送登录信息后的结果状态
 *
 */
public class EALoginRetState {
	// '01' 网关存在
	public static final String DEVICE_EXIST = "01";
	// '02' 网关不存在
	public static final String DEVICE_UNEXIST = "02";

}
