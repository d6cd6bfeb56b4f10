/*
 * Holds a Wi-Fi network remembered during device setup as one t_wifiInfo row.
 */
package com.velneria.vo.info;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 配置设备时记住的Wifi：SSID与密码，以SSID为主键
 */
@Table(name = "t_wifiInfo")
public class EAWifiInfo extends AbstractVO {

	private static final long serialVersionUID = 1L;

	/**
	 * The SSID is the row key, so each network name maps to one stored password.
	 */
	@Id
	@Column(name = "ssid", length = 50)
	private String ssid;

	@Column(name = "password", length = 50)
	private String password;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
