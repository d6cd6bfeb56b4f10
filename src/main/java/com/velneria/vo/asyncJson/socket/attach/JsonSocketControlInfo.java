package com.velneria.vo.asyncJson.socket.attach;

import java.io.Serializable;

/**
 * A remote kept on a socket, as listed in the socket replies: id (flag), type code, brand (text2),
 * model (text3), name and time of its last change.
 */
public class JsonSocketControlInfo implements Serializable {

	/**
	 * A plain Serializable entry of the controls list. The reply fields live in the enclosing
	 * socket reply.
	 */
	private static final long serialVersionUID = 1L;

	private String flag;
	private String code;
	private String text2;
	private String text3;
	private String name;
	/**
	 * Kept as the text that was sent. It is not parsed into a date here.
	 */
	private String timestamp;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}

	public String getText3() {
		return text3;
	}

	public void setText3(String text3) {
		this.text3 = text3;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
