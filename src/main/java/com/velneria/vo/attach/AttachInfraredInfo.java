/*
 * Holds the infrared fields of an attachment on top of the shared AttachDetailInfo data: a log
 * string, begin and end check values, and two MAC strings. Each value is a plain string with no
 * defaults or checks.
 */
package com.velneria.vo.attach;

public class AttachInfraredInfo extends AttachDetailInfo {
    private String log;
    /**
     * Begin and end are kept as raw strings, and nothing here checks their format or their order.
     */
    private String chkBegin;
    private String chkEnd;
    private String deviceMac;

    private String appendixMac;// 附属设备的MAC

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getChkBegin() {
        return chkBegin;
    }

    public void setChkBegin(String chkBegin) {
        this.chkBegin = chkBegin;
    }

    public String getChkEnd() {
        return chkEnd;
    }

    public void setChkEnd(String chkEnd) {
        this.chkEnd = chkEnd;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getAppendixMac() {
        return appendixMac;
    }

    public void setAppendixMac(String appendixMac) {
        this.appendixMac = appendixMac;
    }
}
