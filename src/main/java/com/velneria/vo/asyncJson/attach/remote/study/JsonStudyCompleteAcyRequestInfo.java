/*
 * Holds the same three public strings as JsonStudyAcyRequestInfo (d_cmd, study and t_stmp) on top
 * of JsonAcyInterface. Its accessors pass values straight through with no defaults, so unset
 * fields stay null.
 */
package com.velneria.vo.asyncJson.attach.remote.study;

import com.velneria.vo.asyncJson.attach.remote.JsonAcyInterface;

public class JsonStudyCompleteAcyRequestInfo extends JsonAcyInterface
{
	private static final long serialVersionUID = 1L;

	public String d_cmd;
	public String study;
	public String t_stmp;

	public String getD_cmd()
	{
		return d_cmd;
	}

	public void setD_cmd(String d_cmd)
	{
		this.d_cmd = d_cmd;
	}

	public String getStudy()
	{
		return study;
	}

	public void setStudy(String study)
	{
		this.study = study;
	}

	public String getT_stmp()
	{
		return t_stmp;
	}

	public void setT_stmp(String t_stmp)
	{
		this.t_stmp = t_stmp;
	}
}
