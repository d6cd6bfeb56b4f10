/*
 * Holds one row of t_devicePosition: an integer id and a single string holding the position names.
 */
package com.velneria.vo.device;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 设备位置VO：用户自定义的位置列表，只存一行
 */
@Table(name = "t_devicePosition")
public class DevicePositionVO extends AbstractVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Integer row key, read and set through getId and setId.
	 */
	@Id
	@Column(name = "id")
	private int id;

	/** 位置名称 */
	@Column(name = "devicePosition")
	private String devicePosition;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDevicePosition() {
		return devicePosition;
	}

	public void setDevicePosition(String devicePosition) {
		this.devicePosition = devicePosition;
	}
}
