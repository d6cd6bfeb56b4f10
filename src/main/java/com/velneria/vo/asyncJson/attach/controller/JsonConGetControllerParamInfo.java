/*
 * Parameter type that adds no fields of its own to AbstractJsonParamInfo.
 */
package com.velneria.vo.asyncJson.attach.controller;

import com.velneria.vo.json.AbstractJsonParamInfo;

public class JsonConGetControllerParamInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

}
