/*
 * Holds the key names for weather, wind direction, wind power, temperature and city values.
 */
package com.selmerel.commons.weather;

public class XMLFactory {
	// 天气
	public static final String WEATHER = "status1";
	// 风向
	public static final String DIRECTION = "direction1";
	// 风力
	public static final String POWER = "power1";
	// 温度
	public static final String TEMPERATURE = "temperature1";
	// 城市
	public static final String CITY = "city";
}
