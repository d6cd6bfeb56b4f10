/*
 * Holds a list of JsonLampColorRefreshRetInfo colour entries over AbstractJsonRetInfo. The list is
 * stored by reference and may be null.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

public class JsonLampColorReturnInfo extends AbstractJsonRetInfo {
	private static final long serialVersionUID = 1L;
	private List<JsonLampColorRefreshRetInfo> colors;

	public List<JsonLampColorRefreshRetInfo> getColors() {
		return colors;
	}

	public void setColors(List<JsonLampColorRefreshRetInfo> colors) {
		this.colors = colors;
	}
}
