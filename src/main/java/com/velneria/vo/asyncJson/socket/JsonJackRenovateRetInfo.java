/*
 * Describes one jack inside a socket reply: its number, name, state, picture and nearest task. It
 * implements Serializable directly, so every non-null field, including the JsonDeviceTaskRetInfo,
 * must itself be serializable for Java serialization to succeed.
 */
package com.velneria.vo.asyncJson.socket;

import com.velneria.vo.asyncJson.device.JsonDeviceTaskRetInfo;

import java.io.Serializable;

/**
 * One jack of a socket in the socket replies.
 */
public class JsonJackRenovateRetInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String socketJackNumber;
	private String name;
	private String jackState;
	private String photo;
	/**
	 * Null when no task has been set, so readers must check it before use.
	 */
	private JsonDeviceTaskRetInfo recentlyTask;

	public String getSocketJackNumber() {
		return socketJackNumber;
	}

	public void setSocketJackNumber(String socketJackNumber) {
		this.socketJackNumber = socketJackNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJackState() {
		return jackState;
	}

	public void setJackState(String jackState) {
		this.jackState = jackState;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public JsonDeviceTaskRetInfo getRecentlyTask() {
		return recentlyTask;
	}

	public void setRecentlyTask(JsonDeviceTaskRetInfo recentlyTask) {
		this.recentlyTask = recentlyTask;
	}
}
