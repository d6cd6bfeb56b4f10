/*
 * Holds one frequently asked question as four strings: a number, an identity, a title and the
 * content, each returned exactly as set.
 */
package com.velneria.vo.faq;

import java.io.Serializable;

/**
 * 常见问题：编号、标识、标题与内容
 */
public class FAQInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String num;

	private String identity;

	private String title;

	private String content;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
