/*
 * Maps the opstate code string of a service reply to a constant.
 */
package com.velneria.vo.enums;

/**
 * 服务返回的操作状态（opstate）
 */
public enum OpStateEnum {
	SUCCESS("0001"),
	ERR("0002"),
	/**
	 * 其他状态码
	 */
	UNKNOWN("");

	private String val;

	private OpStateEnum(String val) {
		this.val = val;
	}

	/**
	 * Unknown and null codes give UNKNOWN.
	 */
	public static OpStateEnum fromValue(String value) {
		for (OpStateEnum state : values()) {
			// The match is exact and case-sensitive: "0002" gives ERR, while " 0002" gives
			// UNKNOWN.
			if (state != UNKNOWN && state.val.equals(value)) {
				return state;
			}
		}
		return UNKNOWN;
	}

	@Override
	public String toString() {
		// Returns the code, not the constant name, so string concatenation shows "0001" for
		// SUCCESS.
		return val;
	}
}
