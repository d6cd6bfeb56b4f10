/*
 * Holds a list of JsonLampAllRespireInfo entries over AbstractJsonRetInfo. Each entry reports
 * seven "0" entries for week when its own week is null.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

public class JsonLampQueryAllRespireRetInfo extends AbstractJsonRetInfo {

	private List<JsonLampAllRespireInfo> respires;

	public List<JsonLampAllRespireInfo> getRespires() {
		return respires;
	}

	public void setRespires(List<JsonLampAllRespireInfo> respires) {
		this.respires = respires;
	}
	
}
