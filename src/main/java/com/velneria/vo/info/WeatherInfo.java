/*
 * Carries one weather record for display: city, a Date, two image fields (an int and a string),
 * low, high and current temperatures, an int state code, wind speed, an int wind direction and an
 * English description. It is a plain Serializable bean with one getter and setter per field and no
 * checks. Any field stays null or zero until it is set.
 */
package com.velneria.vo.info;

import java.io.Serializable;
import java.util.Date;

/**
 * 天气状况（最终用于呈现与UI的天气信息）
 * 
 */
public class WeatherInfo implements Serializable {

	/**
	 * Fixed at 1, so Java serialization matches streams by this value rather than by a computed
	 * hash, and the ID will not flag an incompatible field change.
	 */
	private static final long serialVersionUID = 1L;
	// 所在城市
	private String city;
	/**
	 * The getter and setter hand over the same Date instance, so a caller that mutates it changes
	 * this record.
	 */
	private Date date;

	// 图形描述1
	private int img1;

	// 图形描述2
	private String img2;

	// 最低气温
	private String temp_low;
	// 最高气温
	private String temp_high;
	// 实时气温
	private String temp_cur;

	// 天气状态代码
	private int weather_state_code;
	// 风速
	private String wind_speed;
	// 风向
	private int wind_directory;
	// 天气现象描述
	private String weather_discribe_eng;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Temperatures are held as strings; this class enforces no unit or number format.
	 */
	public String getTemp_low() {
		return temp_low;
	}

	public void setTemp_low(String temp_low) {
		this.temp_low = temp_low;
	}

	public String getTemp_high() {
		return temp_high;
	}

	public void setTemp_high(String temp_high) {
		this.temp_high = temp_high;
	}

	public String getTemp_cur() {
		return temp_cur;
	}

	public void setTemp_cur(String temp_cur) {
		this.temp_cur = temp_cur;
	}

	public int getWeather_state_code() {
		return weather_state_code;
	}

	public void setWeather_state_code(int weather_state) {
		this.weather_state_code = weather_state;
	}

	public String getWind_speed() {
		return wind_speed;
	}

	public void setWind_speed(String wind_speed) {
		this.wind_speed = wind_speed;
	}

	public int getWind_directory() {
		return wind_directory;
	}

	public void setWind_directory(int wind_directory) {
		this.wind_directory = wind_directory;
	}

	public String getWeather_discribe_eng() {
		return weather_discribe_eng;
	}

	public void setWeather_discribe_eng(String weather_discribe_eng) {
		this.weather_discribe_eng = weather_discribe_eng;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getImg1() {
		return img1;
	}

	public void setImg1(int img1) {
		this.img1 = img1;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	/**
	 * Static accessor for the serialization ID; it is not a property of any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
