/*
 * Holds one row of t_deviceType: an integer id and a single string holding the type names.
 */
package com.velneria.vo.device;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 设备类型VO：用户自定义的类型列表，只存一行
 */
@Table(name = "t_deviceType")
public class DeviceTypeVO extends AbstractVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Integer row key, exposed through getId and setId.
	 */
	@Id
	@Column(name = "id")
	private int id;

	/** 类型名称 */
	@Column(name = "deviceType")
	private String deviceType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
}
