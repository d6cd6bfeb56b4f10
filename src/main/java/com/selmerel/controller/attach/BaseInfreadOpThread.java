/*
 * Base for threads that talk to a box, keeping the target ip, the mac and phoneEns identifiers,
 * the request timestamp and acy, and a what result code that subclasses set.
 */
package com.selmerel.controller.attach;

import com.velneria.vo.asyncJson.attach.remote.JsonAcyInterface;

public abstract class BaseInfreadOpThread extends Thread
{
    protected String ip;
    protected String mac;
    protected String phoneEns;
    protected String timeStemp;
    protected JsonAcyInterface commAcy;
    protected int what;
    
    
    public BaseInfreadOpThread(String ip, String mac, String phoneEns,
            String timeStemp, JsonAcyInterface commAcy)
    {
        this.ip = ip;
        this.mac = mac;
        this.phoneEns = phoneEns;
        this.commAcy = commAcy;
        this.timeStemp = timeStemp;
    }
}
