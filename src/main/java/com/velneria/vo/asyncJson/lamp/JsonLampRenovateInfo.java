package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonParamInfo;

/**
 * Request for the lamps, or the colours, of a type ("lightRenovate", "lightQueryColor").
 */
public class JsonLampRenovateInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * One field serves both the lamp list and the colour list requests.
	 */
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
