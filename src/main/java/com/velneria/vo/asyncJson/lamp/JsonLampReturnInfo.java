/*
 * Response object that adds a list of per-device lamp refresh results to the fields inherited from
 * AbstractJsonRetInfo; the list is returned as stored and may be null.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.json.AbstractJsonRetInfo;

import java.util.List;

/**
 * Json关于台灯刷新状态的vo类
 */
public class JsonLampReturnInfo extends AbstractJsonRetInfo {

    private static final long serialVersionUID = 1L;
    
    private List<JsonLampRenovateRetInfo> devices;

    public List<JsonLampRenovateRetInfo> getDevices() {
        return devices;
    }

    public void setDevices(List<JsonLampRenovateRetInfo> devices) {
        this.devices = devices;
    }
    
}
