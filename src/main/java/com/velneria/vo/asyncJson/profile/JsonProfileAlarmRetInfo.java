/*
 * Response to an alarm request that lists the devices which failed, added to the inherited return
 * fields.
 */
package com.velneria.vo.asyncJson.profile;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟返回信息vo
 */
public class JsonProfileAlarmRetInfo extends AbstractJsonRetInfo{
	private static final long serialVersionUID = 1L;
	
	private List<JsonProfileSaveFailRetInfo> failureDevice;

	public List<JsonProfileSaveFailRetInfo> getFailureDevice() {
		// Creates and stores an empty list on first read, so a response without failures yields an
		// empty list and never null.
		if(null == failureDevice){
			failureDevice = new ArrayList<JsonProfileSaveFailRetInfo>();
		}
		return failureDevice;
	}
	public void setFailureDevice(
			List<JsonProfileSaveFailRetInfo> failureDevice) {
		this.failureDevice = failureDevice;
	}
	
	
}
