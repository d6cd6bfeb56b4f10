/*
 * Serializable bean of string fields plus a list of JsonAcyCommonInfo records. Most getters
 * replace a null field with the empty string and store it back, so once read, those fields are no
 * longer null. getOs is the only string getter without that fallback and can return null. getAcy
 * creates its list on first read, so callers can add entries to the returned list directly.
 */
package com.velneria.vo.asyncJson.attach.remote.controller;

import com.velneria.vo.asyncJson.attach.remote.JsonAcyCommonInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EASocketControllerBoxInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String dev;
	private String ckcd;
	private String sid;
	private String did;
	private String hv;
	private String sv;
	private String name;
	private String cmd;
	private String os;

	private String o_c;
	private String lk;
	private String ap_ac;

	protected List<JsonAcyCommonInfo> acy;

	public String getDev()
	{
		// Writes "" into the field itself, so calling the getter changes the object. A later read
		// or serialization sees "" rather than null. Each string getter below follows this pattern
		// except getOs.
		if (dev == null)
			dev = "";
		return dev;
	}

	public void setDev(String dev)
	{
		this.dev = dev;
	}

	public String getCkcd()
	{
		if (ckcd == null)
			ckcd = "";
		return ckcd;
	}

	public void setCkcd(String ckcd)
	{
		this.ckcd = ckcd;
	}

	public String getSid()
	{
		if (sid == null)
			sid = "";
		return sid;
	}

	public void setSid(String sid)
	{
		this.sid = sid;
	}

	public String getDid()
	{
		if (did == null)
			did = "";
		return did;
	}

	public void setDid(String did)
	{
		this.did = did;
	}

	public String getHv()
	{
		if (hv == null)
			hv = "";
		return hv;
	}

	public void setHv(String hv)
	{
		this.hv = hv;
	}

	public String getSv()
	{
		if (sv == null)
			sv = "";
		return sv;
	}

	public void setSv(String sv)
	{
		this.sv = sv;
	}

	public String getName()
	{
		if (name == null)
			name = "";
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getCmd()
	{
		if (cmd == null)
			cmd = "";
		return cmd;
	}

	public void setCmd(String cmd)
	{
		this.cmd = cmd;
	}

	/**
	 * Unlike the other string getters, this returns null unchanged when os was never set.
	 */
	public String getOs()
	{
		return os;
	}

	public void setOs(String os)
	{
		this.os = os;
	}

	public String getO_c()
	{
		if (o_c == null)
			o_c = "";
		return o_c;
	}

	public void setO_c(String o_c)
	{
		this.o_c = o_c;
	}

	public String getLk()
	{
		if (lk == null)
			lk = "";
		return lk;
	}

	public void setLk(String lk)
	{
		this.lk = lk;
	}

	public String getAp_ac()
	{
		if (ap_ac == null)
			ap_ac = "";
		return ap_ac;
	}

	public void setAp_ac(String ap_ac)
	{
		this.ap_ac = ap_ac;
	}

	public List<JsonAcyCommonInfo> getAcy()
	{
		// Creates and keeps an empty list on first read. The returned list is the one this object
		// holds, so entries added to it stay with the object.
		if (acy == null)
		{
			acy = new ArrayList<JsonAcyCommonInfo>();
		}
		return acy;
	}

	/**
	 * Accepts null. The next getAcy call then replaces it with a new empty list.
	 */
	public void setAcy(List<JsonAcyCommonInfo> acy)
	{
		this.acy = acy;
	}

}
