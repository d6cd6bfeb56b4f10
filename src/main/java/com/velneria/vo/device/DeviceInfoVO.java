/*
 * Extends BaseInfoVO for t_deviceinfo with extras that carry no @Column annotation: an alarm list,
 * a floor, a place and the most recent task result. equals treats the device MAC as identity and
 * ignores case, while compareTo orders by the MAC with case counted. cloneDeviceInfo copies the
 * base state fields from another instance into this one and leaves this instance's floor, place,
 * alarm list and recent task untouched.
 */
package com.velneria.vo.device;

import com.velneria.vo.asyncJson.device.JsonDeviceTaskRetInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.time.AlarmInfo;
import com.tgb.lk.ahibernate.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "t_deviceinfo")
public class DeviceInfoVO extends BaseInfoVO implements Comparable<DeviceInfoVO>,Serializable {

	private static final long serialVersionUID = 1L;

	private List<AlarmInfo> alarmList;
	
	private String floor; //设备楼层
	
	private String place; //设备的位置
	
	private JsonDeviceTaskRetInfo recentlyTask;
	
	
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getFloor() {
		// A null floor is replaced by an empty string and kept, so this getter never returns null.
		if(floor==null) floor="";
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public List<AlarmInfo> getAlarmList() {
		// Creates and stores an empty list on first use, so items added to the returned list stay
		// on this object.
		if(alarmList==null) alarmList = new ArrayList<AlarmInfo>();
		return alarmList;
	}
	public void setAlarmList(List<AlarmInfo> alarmList) {
		this.alarmList = alarmList;
	}
	public JsonDeviceTaskRetInfo getRecentlyTask() {
		return recentlyTask;
	}
	public void setRecentlyTask(JsonDeviceTaskRetInfo recentlyTask) {
		this.recentlyTask = recentlyTask;
	}
	@Override
	public boolean equals(Object dest) {
		boolean result = false;
		if(dest!=null && DeviceInfoVO.class.isInstance(dest)){
			DeviceInfoVO other = (DeviceInfoVO)dest;
			// Both MACs are lowercased before the comparison, so "AB12" equals "ab12".
			result = this.deviceMac.toLowerCase().equals(other.getDeviceMac().toLowerCase());
			
		}
		return result;
	}

	@Override
	public int compareTo(DeviceInfoVO dest) {
		
		return this.deviceMac.compareTo(dest.getDeviceMac());
	}
	
	/**
	 * 复制属性
	 * @param info
	 * @return
	 */
	public boolean cloneDeviceInfo(DeviceInfoVO info){
		boolean isSucc = true;
		
		this.id = info.getId();	//绑定的设备号
		this.deviceState = info.getDeviceState();
		// The title is copied only when the source has a non-empty one, so a blank source title
		// keeps this object's current name.
		if(info.getDeviceTitle()!=null && !info.getDeviceTitle().equals("")){
			this.deviceTitle = info.getDeviceTitle();	//设备自定义的名称
		}
		this.deviceType = info.getDeviceType();
		this.ipAddress = info.getIpAddress();		//IP地址
		this.locked = info.isLocked();
		this.roleCode = info.getRoleCode();	//项目属性
		this.ssid  = info.getSsid();
		this.turnOn = info.isTurnOn();
		this.deviceType = info.getDeviceType();
		this.isNewDevice = info.isNewDevice();
		this.type = info.getType();
		
		return isSucc;
	}
	
	
}
