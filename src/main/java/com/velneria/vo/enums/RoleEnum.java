/*
 * Two roles keyed by string code, with toString and getValue both returning that code.
 */
package com.velneria.vo.enums;

public enum RoleEnum {
	register("01"), visitor("02");

	private String val;

	private RoleEnum(String value) {
		this.val = value;
	}

	public String getValue()
	{
		return val;
	};
	
	@Override
	public String toString() {
		return val;
	}

}
