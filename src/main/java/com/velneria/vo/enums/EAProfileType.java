/*
 * String codes for device scene modes; the preset scenes use two-digit codes, while open-all and
 * close-all use five-digit ones.
 */
package com.velneria.vo.enums;

/**
 * 设备执行情景模式类型
 *
 */
public class EAProfileType {
	// 自定义情景
	public static final String CUSTOM = "00";
	// 回家模式
	public static final String GOHOME = "01";
	// 离家模式
	public static final String AWAYHOME = "02";
	public static final String WIFIINFRAD = "03";
	// 全部开启
	public static final String OPENALL = "10001";

	// 全部关闭
	public static final String CLOSEALL = "10002";

}
