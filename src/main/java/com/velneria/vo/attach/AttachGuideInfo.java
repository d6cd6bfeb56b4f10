/*
 * Describes one page of the accessory guide: a category, the class name of the page, its tags and
 * its order. compareTo sorts pages by order.
 */
package com.velneria.vo.attach;

import java.io.Serializable;

/**
 * 配件引导页的一项：类别、页面类名、标签与顺序
 */
public class AttachGuideInfo implements Comparable<AttachGuideInfo>, Serializable {

	private static final long serialVersionUID = 1L;

	private String type;

	private String clazzName;

	private String[] tag;

	private int position;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getClazzName() {
		return clazzName;
	}

	public void setClazzName(String clazzName) {
		this.clazzName = clazzName;
	}

	public String[] getTag() {
		return tag;
	}

	public void setTag(String[] tag) {
		// Stores the caller's array itself, so later changes to that array show up here.
		this.tag = tag;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * 按顺序排列
	 */
	@Override
	public int compareTo(AttachGuideInfo another) {
		// Pages at order 2, 0, 1 sort to 0, 1, 2.
		return position < another.getPosition() ? -1 : (position == another.getPosition() ? 0 : 1);
	}
}
