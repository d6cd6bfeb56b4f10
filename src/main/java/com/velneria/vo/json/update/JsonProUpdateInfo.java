/*
 * Request body for an update check. It adds ostype, ens and comType to the fields BaseJsonInfo
 * carries. All three are plain strings that are not checked or defaulted here, so any field left
 * unset stays null.
 */
package com.velneria.vo.json.update;

import com.velneria.vo.json.BaseJsonInfo;

/**
 * 检查程序更新的请求：系统类型、手机标识与组件类型
 */
public class JsonProUpdateInfo extends BaseJsonInfo {

	private static final long serialVersionUID = 1L;

	/** "02" Android */
	private String ostype;

	private String ens;

	private String comType;

	public String getOstype() {
		return ostype;
	}

	public void setOstype(String ostype) {
		this.ostype = ostype;
	}

	public String getEns() {
		return ens;
	}

	public void setEns(String ens) {
		this.ens = ens;
	}

	public String getComType() {
		return comType;
	}

	public void setComType(String comType) {
		this.comType = comType;
	}
}
