/*
 * Adds no fields, so a scene-list request carries only what AbstractJsonParamInfo defines.
 */
package com.velneria.vo.asyncJson.profile;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * 取场景列表时传递信息
 */
public class JsonProfileListParamInfo extends AbstractJsonParamInfo{
	
	private static final long serialVersionUID = 1L;
	
}
