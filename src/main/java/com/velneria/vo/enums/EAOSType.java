/*
 * String codes for client platform, device class and company; IOS and Mobile share "01", so a
 * code's meaning depends on the field holding it.
 */
package com.velneria.vo.enums;

/**
 * 机器类型
 *
 */
public class EAOSType {

	// 01:IOS(iPn)
	// 02:Android(And)
	// 03:WindowsPhone(WinP)
	public static final String IOS = "01";

	public static final String Android = "02";

	public static final String WindowsPhone = "03";

	// 01:（Mobile）
	public static final String Mobile = "01";

	// 04:（UnKnown）
	public static final String UnKnown = "04";

	// 公司代码

	public static final String COMTYPE_RALLEVIO = "1";

	public static final String COMTYPE_XINGYUE = "2";

}
