package com.velneria.vo.asyncJson.attach;

import java.io.Serializable;

/**
 * One attachment of the attachment list reply: its id (identity), name and type code.
 */
public class JsonAttachSingleInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String identity;
	private String name;
	/**
	 * type is a code kept as text, so compare it as a string. identity is the attachment id.
	 */
	private String type;

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
