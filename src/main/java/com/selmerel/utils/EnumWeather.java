/*
 * Declares an enum with no constants; its body holds only the separator.
 */
package com.selmerel.utils;

/**
 * 与天气模块相关的枚举
 */
public enum EnumWeather {
	;
}
