/*
 * A chosen scene member: the display fields plus operate, its run position sort and its linked
 * switches in macs. Sorting a list of these puts the members in run order.
 */
package com.velneria.vo.profile;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景中已选的一项：显示信息之外，操作、执行顺序与关联的开关
 */
public class PSelectedInfo extends PDeviceDisplayInfo implements Comparable<PSelectedInfo> {

	private static final long serialVersionUID = 1L;

	/** "01" 开，"02" 关 */
	private String operate;

	/** 执行顺序 */
	private int sort;

	private List<PMacInfo> macs;

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setMacs(List<PMacInfo> macs) {
		this.macs = macs;
	}

	public List<PMacInfo> getMacs() {
		// Created on the first call so callers can add to it without a null check.
		if (macs == null) {
			macs = new ArrayList<PMacInfo>();
		}
		return macs;
	}

	/**
	 * 按执行顺序排列
	 */
	@Override
	public int compareTo(PSelectedInfo another) {
		// Compares the values instead of subtracting them, so extremes such as Integer.MIN_VALUE
		// against 1 still give -1. Equal sort values give 0.
		return sort < another.getSort() ? -1 : (sort == another.getSort() ? 0 : 1);
	}
}
