package com.velneria.vo.asyncJson.device;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * 设备状态刷新上报接口 Json 入参信息类。
 * 
 */
public class JsonDeviceRenovateInfo extends AbstractJsonParamInfo {

	/**
	 * 由保存器自动生成。
	 */
	private static final long serialVersionUID = 1L;
}
