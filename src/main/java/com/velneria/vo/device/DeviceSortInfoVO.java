/*
 * Holds the stored list position of one device for one user in t_deviceSort. Equality and hashing
 * use only the device MAC, so a bare object holding just a MAC can find the stored entry in a
 * collection.
 */
package com.velneria.vo.device;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 设备排序信息VO：某用户的设备列表中，一个设备（MAC）保存的下标
 */
@Table(name = "t_deviceSort")
public class DeviceSortInfoVO extends AbstractVO {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	private int id;

	/** 所属的用户 */
	@Column(name = "userName", length = 30)
	private String userName;

	/** 设备MAC */
	@Column(name = "deviceMac", length = 30)
	private String deviceMac;

	/** 排序位置 */
	@Column(name = "position")
	private int position;

	/** 批量更新时的where参数（userName, deviceMac），不存库 */
	private String[] values;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public String getTableName() {
		return "t_deviceSort";
	}

	/**
	 * 只比较设备MAC：列表中用只带MAC的探针查找已存的排序
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DeviceSortInfoVO)) {
			return false;
		}
		String mac = ((DeviceSortInfoVO) o).getDeviceMac();
		// Two null MACs count as equal, and entries for the same MAC under different users or
		// positions are also equal.
		return deviceMac == null ? mac == null : deviceMac.equals(mac);
	}

	@Override
	public int hashCode() {
		// Hashes the same field that equals compares, which keeps hash-based sets and maps
		// consistent with equals.
		return deviceMac == null ? 0 : deviceMac.hashCode();
	}
}
