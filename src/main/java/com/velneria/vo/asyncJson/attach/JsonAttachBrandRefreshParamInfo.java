/*
 * Request parameters for a brand refresh, carrying a device category code and an official-brand
 * flag as strings; the accessors only store and return them.
 */
package com.velneria.vo.asyncJson.attach;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * 设备查询JSON接口数据类
 */
public class JsonAttachBrandRefreshParamInfo extends AbstractJsonParamInfo{

	private static final long serialVersionUID = 1L;
	/**
	 * 设备分类
	 */
	private String   code; 
	/**
	 * 是否官方品牌
	 */
	private String   official;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getOfficial() {
		return official;
	}
	public void setOfficial(String official) {
		this.official = official;
	}
	
}
