/*
 * Holds one row of t_city that pairs a city name with its weather city code.
 */
package com.velneria.vo.info;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 城市与天气城市代码
 */
@Table(name = "t_city")
public class CityInfoVO extends AbstractVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Integer row key with no accessor here.
	 */
	@Id
	@Column(name = "id")
	private int id;

	@Column(name = "cityName", length = 30)
	private String cityName;

	@Column(name = "cityCode", length = 20)
	private String cityCode;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getTableName() {
		return "t_city";
	}
}
