package com.velneria.vo.asyncJson.attach;

import java.io.Serializable;
import java.util.List;

/**
 * One brand of the brand refresh reply: text2 is the brand name, text3 its models.
 */
public class JsonAttachBrandRefreshTypeRetInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String text2;
	/**
	 * getText3 returns the list itself, not a copy; it is null until set.
	 */
	private List<String> text3;

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}

	public List<String> getText3() {
		return text3;
	}

	public void setText3(List<String> text3) {
		this.text3 = text3;
	}
}
