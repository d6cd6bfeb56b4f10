package com.velneria.vo.time;

import com.velneria.vo.base.AbstractTimeInfo;

import java.util.Date;

/*** 延时信息类 <code>DelayInfo</code> */
public class DelayInfo extends AbstractTimeInfo {
	
	/*** 延时时间  */
	private  Date mTime;
	
	/*** 启动标志 */
	private String flag;

	

	/*** @return the time */
	public Date getTime() {
		// Returned as stored. There is no default, so this is null until setTime is called.
		return mTime;
	}

	/*** @param time the time to set */
	public void setTime(Date time) {
		this.mTime = time;
	}

	/*** @return the flag */
	public String getFlag() {
		return flag;
	}

	/*** @param flag the flag to set */
	public void setFlag(String flag) {
		this.flag = flag;
	}

  
}
