/*
 * Time window in which a scene applies, held as start and end ints. Nothing here checks that start
 * comes before end.
 */
package com.velneria.vo.profile;

import java.io.Serializable;

/**
 * 情景的生效时段：开始与结束（时刻值）
 */
public class PWorkTimeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int start;

	private int end;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
