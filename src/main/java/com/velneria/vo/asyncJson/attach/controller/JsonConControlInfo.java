package com.velneria.vo.asyncJson.attach.controller;

import com.velneria.vo.asyncJson.socket.attach.JsonSocketControlInfo;

import java.util.List;

/**
 * A whole remote as synchronised with the server: the summary fields, the first class text,
 * its picture (file name and, when uploaded, the photo as text) and its keys.
 */
public class JsonConControlInfo extends JsonSocketControlInfo {

	private static final long serialVersionUID = 1L;

	private String text1;
	private String fileName;
	/**
	 * The whole picture is carried as one string; it stays unset unless a photo was uploaded.
	 */
	private String photo;
	/**
	 * The keys list is stored and returned as is, not copied, and is null until set.
	 */
	private List<JsonConKeyValuesInfo> keys;

	public String getText1() {
		return text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public List<JsonConKeyValuesInfo> getKeys() {
		return keys;
	}

	public void setKeys(List<JsonConKeyValuesInfo> keys) {
		this.keys = keys;
	}
}
