/*
 * Lists the identities of colours to remove. Unlike JsonAlarmDeleteInfo, getIdentityList returns
 * null when nothing was set, so callers must set a list before adding to it.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonParamInfo;

import java.util.List;

/**
 * Request removing the user's colours named in identityList ("lightRemoveColor").
 */
public class JsonLampColorDeleteInfo extends AbstractJsonParamInfo {

	private static final long serialVersionUID = 1L;

	private List<String> identityList;

	public List<String> getIdentityList() {
		return identityList;
	}

	public void setIdentityList(List<String> identityList) {
		this.identityList = identityList;
	}
}
