package com.velneria.vo.asyncJson.lamp;

import java.io.Serializable;

/**
 * One motion sensor (did) a lamp can be tied to.
 */
public class JsonLampInfrareListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * One id per instance; a save request sends several of them as the dids array.
	 */
	private String did;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}
}
