/*
 * Adds one JsonAcyCommonInfo record to the fields inherited from EaBoxInfo, and overrides the
 * parent's getAcy so that callers read the value held in this class.
 */
package com.velneria.vo.asyncJson.attach.remote.controller;

import com.velneria.vo.asyncJson.attach.remote.EaBoxInfo;
import com.velneria.vo.asyncJson.attach.remote.JsonAcyCommonInfo;

import java.io.Serializable;

public class EAControllerBoxInfo extends EaBoxInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected JsonAcyCommonInfo acy;

	/**
	 * Returns the field as stored, so it stays null until setAcy is called.
	 */
	@Override
	public JsonAcyCommonInfo getAcy()
	{
		return acy;
	}

	public void setAcy(JsonAcyCommonInfo acy)
	{
		this.acy = acy;
	}
}
