/*
 * Extends AbstractJsonParamInfo and adds the list of devices that failed when a scene ran. The
 * getter creates and stores an empty list when none was set, so callers always get a list.
 */
package com.velneria.vo.asyncJson.profile;

import com.velneria.vo.json.AbstractJsonParamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景执行后返回信息vo
 */
public class JsonProfileExcuteRetInfo extends AbstractJsonParamInfo{

	private static final long serialVersionUID = 1L;
	
	private List<JsonProfileExcuteFailInfo> failureDevice;

	public List<JsonProfileExcuteFailInfo> getFailureDevice() {
        if(null == failureDevice){
            failureDevice = new ArrayList<JsonProfileExcuteFailInfo>();
        }
        return failureDevice;
	}
	public void setFailureDevice(List<JsonProfileExcuteFailInfo> failureDevice) {
		this.failureDevice = failureDevice;
	}
	
}
