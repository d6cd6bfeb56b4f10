package com.velneria.vo.asyncJson.logs;

/**
 * One entry of the device log reply: who (name, email) did what (msg) when (time).
 */
public class JsonDeviceLogInfoV extends PersonalLogInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * The msg and time of an entry are inherited from PersonalLogInfo.
	 */
	private String id;
	private String name;
	private String email;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
