/*
 * Parameter object that adds the strings mac and fmac and a list of JsonControllerAcyInfo entries
 * to AbstractJsonParamInfo. The two strings are public fields, so they can be set with or without
 * their setters.
 */
package com.velneria.vo.asyncJson.attach.remote.controller;

import com.velneria.vo.json.AbstractJsonParamInfo;

import java.util.ArrayList;
import java.util.List;

public class JsonAttachControllerOpParamInfo extends AbstractJsonParamInfo
{
	private static final long serialVersionUID = 1L;
	public String mac;
	public String fmac;
	private List<JsonControllerAcyInfo> acy;
	
	public String getMac()
	{
		return mac;
	}
	public void setMac(String mac)
	{
		this.mac = mac;
	}
	public String getFmac()
	{
		return fmac;
	}
	public void setFmac(String fmac)
	{
		this.fmac = fmac;
	}
	public List<JsonControllerAcyInfo> getAcy()
	{
		// Builds the list lazily, so getAcy never returns null and callers can append to the
		// result.
		if (acy == null)
		{
			acy = new ArrayList<JsonControllerAcyInfo>();
		}
		return acy;
	}
	public void setAcy(List<JsonControllerAcyInfo> acy)
	{
		this.acy = acy;
	}

}
