/*
 * Categories of conditions, with all listed first and followed by seven specific kinds.
 */
package com.velneria.vo.enums;

public enum PConditionEnum {
	all, eating, convenience, entertainment, light, security, environment, custom
}
