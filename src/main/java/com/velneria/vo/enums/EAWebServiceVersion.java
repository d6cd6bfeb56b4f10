/*
 * Holds the version string of the current web service as one constant.
 */
package com.velneria.vo.enums;

public final class EAWebServiceVersion {
	/**
	 * 当前服务的版本
	 */
	public static final String CURVERSION = "v1.3.1";
}
