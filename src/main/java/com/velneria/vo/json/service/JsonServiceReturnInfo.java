package com.velneria.vo.json.service;

import com.velneria.vo.json.AbstractJsonRetInfo;

/**
 * 服务返回的结果 ({"opstate", "msg"}), read whole from a reply.
 */
public class JsonServiceReturnInfo extends AbstractJsonRetInfo {

	/**
	 * Declares nothing; every field comes from AbstractJsonRetInfo.
	 */
	private static final long serialVersionUID = 1L;

}
