/*
 * Declares no fields of its own, so it carries only what AbstractJsonParamInfo provides.
 */
package com.velneria.vo.asyncJson.camera;

import com.velneria.vo.json.AbstractJsonParamInfo;

public class JsonCameraRefreshIn extends AbstractJsonParamInfo
{
	private static final long serialVersionUID = 1L;

	public JsonCameraRefreshIn()
	{
		
	}
}
