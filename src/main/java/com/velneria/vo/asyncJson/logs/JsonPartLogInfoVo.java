/*
 * Adds an id and an attachment type to the log entry fields of PersonalLogInfo; PartLogInfo
 * extends it for the log screen.
 */
package com.velneria.vo.asyncJson.logs;

/**
 * One entry of the attachment log reply.
 */
public class JsonPartLogInfoVo extends PersonalLogInfo {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
