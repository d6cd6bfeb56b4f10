package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonParamInfo;
import com.velneria.vo.lamp.EALightColorInfo;

/**
 * Request adding a colour of the given type to the user's colours ("lightAddColor").
 */
public class JsonLampColorAddInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * The same field name selects the type in JsonLampRenovateInfo when listing colours.
	 */
	private String type;
	/**
	 * Stays null until set; this class does not check it.
	 */
	private EALightColorInfo color;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public EALightColorInfo getColor() {
		return color;
	}

	public void setColor(EALightColorInfo color) {
		this.color = color;
	}
}
