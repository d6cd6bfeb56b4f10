/*
 * Carries the settings of one lamp command as strings (on and off times, number, week, on/off
 * flag, model, ring, users) plus two colour objects of different types, color1 and color2. Every
 * member is a plain get/set pair except getWeek, which substitutes a default value when week has
 * not been set.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.EALightColorInfo2;

import java.io.Serializable;

/**
 * Json有关于下发指令的vo类
 */
public class JsonLampRespireInfo implements Serializable{

    private static final long serialVersionUID = 1L;
    
    private String identity;
    private String onTime;
    private String offTime;
    private String number;
    private String week;
    private String isOnOff;
    private String model;
    private String ring;
    private String users;
    private EALightColorInfo color1;
    private EALightColorInfo2 color2;
    
    public String getIdentity() {
        return identity;
    }
    public void setIdentity(String identity) {
        this.identity = identity;
    }
    public String getOnTime() {
        return onTime;
    }
    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }
    public String getOffTime() {
        return offTime;
    }
    public void setOffTime(String offTime) {
        this.offTime = offTime;
    }
    public String getNumber() {
        return number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    public String getWeek() {
        // A missing week is replaced by seven comma-separated zeros and written back into the
        // field. The first read therefore changes the object, and later reads and serialization
        // see the default string instead of null.
        if(null == week){
            week = "0,0,0,0,0,0,0";
        }
        return week;
    }
    public void setWeek(String week) {
        this.week = week;
    }
    public String getIsOnOff() {
        return isOnOff;
    }
    public void setIsOnOff(String isOnOff) {
        this.isOnOff = isOnOff;
    }
    public String getModel() {
        return model;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public String getRing() {
        return ring;
    }
    public void setRing(String ring) {
        this.ring = ring;
    }
    public String getUsers() {
        return users;
    }
    public void setUsers(String users) {
        this.users = users;
    }
    public EALightColorInfo getColor1() {
        return color1;
    }
    public void setColor1(EALightColorInfo color1) {
        this.color1 = color1;
    }
    public EALightColorInfo2 getColor2() {
        return color2;
    }
    public void setColor2(EALightColorInfo2 color2) {
        this.color2 = color2;
    }
   
}
