/*
 * Holds one entry of string fields, including ir_b and ir_k, on top of JsonAcyInterface. The entry
 * can be filled by hand through its accessors. It can also be filled from an
 * AttachControllerKey2ValueVO: copyFromKey2ValueInfo sets fixed values for the command and paging
 * fields, then splits the VO's value string into ir_b and ir_k.
 */
package com.velneria.vo.asyncJson.attach.remote.controller;

import com.velneria.vo.asyncJson.attach.remote.JsonAcyInterface;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;

public class JsonControllerAcyInfo extends JsonAcyInterface
{
	private static final long serialVersionUID = 1L;

	private String d_cmd;
	private String t_stmp;
	private String ir_k;
	private String ir_b;
	private String remote;
	private String p_sum;
	private String p_index;
	private String p_attr;

	/**
	 * Transient, so Java serialization skips it, and copyFromKey2ValueInfo never sets it.
	 */
	public transient String name;

	public String getD_cmd()
	{
		return d_cmd;
	}

	public void setD_cmd(String d_cmd)
	{
		this.d_cmd = d_cmd;
	}

	public String getT_stmp()
	{
		return t_stmp;
	}

	public void setT_stmp(String t_stmp)
	{
		this.t_stmp = t_stmp;
	}

	public String getIr_k()
	{
		return ir_k;
	}

	public void setIr_k(String ir_k)
	{
		this.ir_k = ir_k;
	}

	public String getIr_b()
	{
		return ir_b;
	}

	public void setIr_b(String ir_b)
	{
		this.ir_b = ir_b;
	}

	public String getRemote()
	{
		return remote;
	}

	public void setRemote(String remote)
	{
		this.remote = remote;
	}

	public String getP_index()
	{
		return p_index;
	}

	public void setP_index(String p_index)
	{
		this.p_index = p_index;
	}

	public String getP_sum()
	{
		return p_sum;
	}

	public void setP_sum(String p_sum)
	{
		this.p_sum = p_sum;
	}

	public String getP_attr()
	{
		return p_attr;
	}

	public void setP_attr(String p_attr)
	{
		this.p_attr = p_attr;
	}

	public void copyFromKey2ValueInfo(AttachControllerKey2ValueVO mKey2Value)
	{
		// These fixed values overwrite anything set earlier. Only ir_b and ir_k depend on the
		// input.
		this.d_cmd = "1";
		this.remote = "1";
		this.p_sum = "1";
		this.p_index = "0";
		this.p_attr = "0";

		// the first 4 characters of the value are the IR base, the rest is the key
		String value = mKey2Value.getValue();
		// A value of four characters or fewer leaves ir_b and ir_k unchanged. A null VO or a null
		// value throws NullPointerException. Example: "AB12XYZ" gives ir_b "AB12" and ir_k "XYZ",
		// while "AB12" alone is skipped rather than producing an empty key.
		if (value.length() > 4)
		{
			this.ir_b = value.substring(0, 4);
			this.ir_k = value.substring(4);
		}
	}

}
