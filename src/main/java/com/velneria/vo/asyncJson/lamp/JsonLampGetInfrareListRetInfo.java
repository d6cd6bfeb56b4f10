/*
 * Holds a list of JsonLampInfrareListInfo entries over AbstractJsonRetInfo. The list is stored by
 * reference and may be null or empty.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

public class JsonLampGetInfrareListRetInfo extends AbstractJsonRetInfo {
	private static final long serialVersionUID = 1L;
	private List<JsonLampInfrareListInfo> infrareds;

	public List<JsonLampInfrareListInfo> getInfrareds() {
		return infrareds;
	}

	public void setInfrareds(List<JsonLampInfrareListInfo> infrareds) {
		this.infrareds = infrareds;
	}
	
}
