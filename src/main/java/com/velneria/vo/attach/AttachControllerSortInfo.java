/*
 * Describes one type group in a grouped remote list: its code, its name and the index of its first
 * entry, ordered by type code.
 */
package com.velneria.vo.attach;

import java.io.Serializable;

/**
 * 遥控器列表按类型分组的一组：类型码、类型名与该类型在列表中的首位
 */
public class AttachControllerSortInfo implements Comparable<AttachControllerSortInfo>, Serializable {

	private static final long serialVersionUID = 1L;

	private String typeCode;

	private String typeName;

	private int typePosition;

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getTypePosition() {
		return typePosition;
	}

	public void setTypePosition(int typePosition) {
		this.typePosition = typePosition;
	}

	/**
	 * 按类型码排列
	 */
	@Override
	public int compareTo(AttachControllerSortInfo another) {
		// Order is lexicographic, so codes "10" and "2" sort with "10" first; typeCode must be
		// non-null.
		return typeCode.compareTo(another.getTypeCode());
	}
}
