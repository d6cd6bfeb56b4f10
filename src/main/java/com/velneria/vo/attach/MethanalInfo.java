/*
 * Pairs a Date with a double methanalValue as one reading; the date stays null and the value 0.0
 * until their setters run.
 */
package com.velneria.vo.attach;

import com.velneria.vo.base.AbstractInfoVO;

import java.util.Date;

/**
 * 甲醛数据
 * 
 *
 */
public class MethanalInfo extends AbstractInfoVO {
	private static final long serialVersionUID = 1L;
	private Date date;
	private double methanalValue;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public double getMethanalValue() {
		return methanalValue;
	}

	public void setMethanalValue(double methanalValue) {
		this.methanalValue = methanalValue;
	}
}
