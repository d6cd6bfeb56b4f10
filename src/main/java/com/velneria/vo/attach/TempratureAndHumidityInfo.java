/*
 * Pairs a Date with a double temperature and an int humidity, so humidity holds whole numbers
 * only; the fields stay null or zero until set.
 */
package com.velneria.vo.attach;

import com.velneria.vo.base.AbstractInfoVO;

import java.util.Date;

/**
 * 湿度和温度数据
 * 
 * 
 */
public class TempratureAndHumidityInfo extends AbstractInfoVO {
	private static final long serialVersionUID = 1L;
	private Date date;
	private double temprature;
	private int  humidity;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public double getTemprature() {
		return temprature;
	}

	public void setTemprature(double temprature) {
		this.temprature = temprature;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}
}
