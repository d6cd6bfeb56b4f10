package com.velneria.vo.enums;

/**
 * 用户角色类型
 *
 */
public class EARoleType {
	// 超级管理员
	public static final String SuperAdmin = "01";

	// 管理员
	public static final String Admin = "02";

	// 访客
	public static final String Visitor = "03";

	// 默认用户
	public static final String Default = "04";
}
