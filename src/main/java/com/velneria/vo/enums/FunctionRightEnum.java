/*
 * Three levels of access to a function, from none through read to all.
 */
package com.velneria.vo.enums;

public enum FunctionRightEnum {
	none, read, all
}
