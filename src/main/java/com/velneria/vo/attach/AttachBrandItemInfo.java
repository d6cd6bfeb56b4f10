/*
 * Implements Serializable directly. key and name are plain strings, both null until set, and key
 * is the letter used to sort the brand list.
 */
package com.velneria.vo.attach;

import java.io.Serializable;

/**
 * 品牌列表的一项：排序字母与名称
 */
public class AttachBrandItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;

	private String name;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
