/*
 * Tracks the latest minimum and maximum readings, each as a float value plus a long time, all
 * starting at zero. Callers set each side through its setters and read the gap between the two
 * times. Either side can be reset alone, or both together.
 */
package com.velneria.vo.info;

public class Point {
	public static final int FLAG_MAX = 1;
	public static final int FLAG_MIN = 2;

	private float lastMinPoint = 0f;
	private float lastMaxPoint = 0f;

	private long lastMinTime = 0;
	private long lastMaxTime = 0;

	public float getLastMinPoint() {
		return lastMinPoint;
	}

	public void setLastMinPoint(float lastMinPoint) {
		this.lastMinPoint = lastMinPoint;
	}

	public float getLastMaxPoint() {
		return lastMaxPoint;
	}

	public void setLastMaxPoint(float lastMaxPoint) {
		this.lastMaxPoint = lastMaxPoint;
	}

	public long getLastMinTime() {
		return lastMinTime;
	}

	public void setLastMinTime(long lastMinTime) {
		this.lastMinTime = lastMinTime;
	}

	public long getLastMaxTime() {
		return lastMaxTime;
	}

	public void setLastMaxTime(long lastMaxTime) {
		this.lastMaxTime = lastMaxTime;
	}

	/**
	 * The gap is an absolute value, so order does not matter: a max time of 1500 and a min time of
	 * 1200 give 300. If one side was cleared to 0, this returns the other side's time.
	 */
	public long get2PointsDuration() {
		return Math.abs(lastMaxTime - lastMinTime);
	}

	public void clearAll() {
		lastMinTime = lastMaxTime = 0;
		lastMinPoint = lastMaxPoint = 0f;
	}

	/**
	 * Any flag other than FLAG_MAX clears the minimum side, not only FLAG_MIN.
	 */
	public void clearByFlag(int flag) {
		if (flag == FLAG_MAX) {
			lastMaxTime = 0;
			lastMaxPoint = 0f;
		} else {
			lastMinTime = 0;
			lastMinPoint = 0f;
		}
	}
}
