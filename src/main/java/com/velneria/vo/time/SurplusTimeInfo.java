package com.velneria.vo.time;

import java.util.Date;

public class SurplusTimeInfo implements Comparable<SurplusTimeInfo> {
	// 是否开启
	private boolean isOn;

	private Date executeTime;

	private int flag;

	public static final int FLAG_ALARM = 1;

	public static final int FLAG_DELAY = 2;

	

	/**
	 * @return the isOn
	 */
	public boolean isOn() {
		return isOn;
	}

	/**
	 * @param isOn
	 *            the isOn to set
	 */
	public void setOn(boolean isOn) {
		this.isOn = isOn;
	}

	/**
	 * @return the executeTime
	 */
	public Date getExecuteTime() {
		return executeTime;
	}

	/**
	 * @param executeTime
	 *            the executeTime to set
	 */
	public void setExecuteTime(Date executeTime) {
		this.executeTime = executeTime;
	}

	/**
	 * @return the flag
	 */
	public int getFlag() {
		return flag;
	}

	/**
	 * @param flag
	 *            the flag to set
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public long getTime() {
		Date now = new Date();
		// Milliseconds from now until executeTime. This is negative once that time has passed.
		long diff = executeTime.getTime() - now.getTime();
		long days = diff / (1000 * 60 * 60 * 24);
		long hour = diff / (1000 * 60 * 60) - (days * 24);
		long minutes = (int) (diff / (1000 * 60) - days * 24 * 60 - hour * 60);
		// Returns the whole seconds remaining, truncated. For example, 90 500 ms gives 90.
		long seconds = (int) (diff / (1000));
		return seconds;
	}


	@Override
	public int compareTo(SurplusTimeInfo o) {
		// Sorts by executeTime, earliest first.
		return executeTime.compareTo(o.getExecuteTime());
	}

}
