/*
 * Pairs a colour's identity with its EALightColorInfo for one entry of the colour list; it is a
 * plain Serializable holder, not built on the request or reply base classes.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.lamp.EALightColorInfo;

import java.io.Serializable;

/**
 * One colour of the colour list reply.
 */
public class JsonLampColorRefreshRetInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String identity;
	private EALightColorInfo color;

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public EALightColorInfo getColor() {
		return color;
	}

	public void setColor(EALightColorInfo color) {
		this.color = color;
	}
}
