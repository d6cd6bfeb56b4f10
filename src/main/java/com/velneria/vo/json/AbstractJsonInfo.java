/*
 * Adds nothing to BaseJsonInfo and serves as the shared base of the JSON messages.
 */
package com.velneria.vo.json;

/**
 * JSON格式的数据：请求与应答共用的根结构
 */
public abstract class AbstractJsonInfo extends BaseJsonInfo {

	private static final long serialVersionUID = 1L;

}
