/*
 * Socket device record, tagged for table t_socketinfo, adding floor, place, its outlets and linked
 * controller settings to the inherited device fields. The on state is derived from the outlets:
 * the socket counts as on when any outlet is open. Ordering compares device MACs as strings, and
 * cloneSocketInfo copies inherited device fields from another instance, leaving floor, place,
 * outlets and controls untouched.
 */
package com.velneria.vo.socket;

import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.base.BaseInfoVO;
import com.tgb.lk.ahibernate.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 插座信息VO
 */
@Table(name = "t_socketinfo")
public class SocketInfoVO extends BaseInfoVO implements Comparable<SocketInfoVO>, Serializable {
	private static final long serialVersionUID = 1L;
	/**插座所在楼层*/
	private String floor;
	/**插座所在位置*/
	private String place;
	/**插座内的插口*/
	private List<JackInfoVO> jack;
	/**插座上关联控制开关的引导数据*/
	private List<AttachControllerSettingVO> controls;

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	/**
	 * A null floor is replaced by "" and stored, so callers never get null.
	 */
	public String getFloor() {
		if(floor == null){
			floor = "";
		}
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	/**
	 * Lazily stores an empty list; outlets added to it feed isTurnOn.
	 */
	public List<JackInfoVO> getJack() {
		if(jack == null){
			jack = new ArrayList<JackInfoVO>();
		}
		return jack;
	}

	public void setJack(List<JackInfoVO> jack) {
		this.jack = jack;
	}

	public List<AttachControllerSettingVO> getControls() {
		if(controls == null){
			controls = new ArrayList<AttachControllerSettingVO>();
		}
		return controls;
	}

	public void setControls(List<AttachControllerSettingVO> controls) {
		this.controls = controls;
	}

	/**
	 * Orders by device MAC string, e.g. "A1" before "B2"; a null MAC on this object throws.
	 */
	@Override
	public int compareTo(SocketInfoVO another) {
		return getDeviceMac().compareTo(another.getDeviceMac());
	}
	
	/**
	 * Overloads rather than overrides Object.equals, so it runs only when the argument's static
	 * type is SocketInfoVO.
	 */
	public boolean equals(SocketInfoVO another) {
		return getDeviceMac().equals(another.getDeviceMac());
	}

	/**任一插口打开即视为插座开启*/
	@Override
	public boolean isTurnOn() {
		// Ignores the stored turnOn field and scans the outlets, stopping at the first open one; a
		// null or empty outlet list gives false.
		boolean turnOn = false;
		if(jack != null){
			Iterator<JackInfoVO> iterator = jack.iterator();
			while(iterator.hasNext()){
				JackInfoVO j = iterator.next();
				if(j.isOpen()){
					turnOn = true;
					break;
				}
			}
		}
		return turnOn;
	}
	
	@Override
	public void setTurnOn(boolean turnOn) {
		// Writes the inherited field, which isTurnOn does not read back.
		this.turnOn = turnOn;
	}

	
	/**
	 * Copies inherited device fields from info and always returns true.
	 */
	public boolean cloneSocketInfo(SocketInfoVO info){
		boolean isSucc = true;
		this.id = info.getId();
		this.deviceState = info.getDeviceState();
		// An empty or null title in info keeps the current title, e.g. "" leaves it unchanged.
		if(info.getDeviceTitle() != null && !info.getDeviceTitle().equals("")){
			this.deviceTitle = info.getDeviceTitle();
		}
		this.deviceType = info.getDeviceType();
		this.ipAddress = info.getIpAddress();
		this.locked = info.isLocked();
		this.roleCode = info.getRoleCode();
		this.ssid = info.getSsid();
		// Copies info's derived state, true only when one of info's outlets is open.
		this.turnOn = info.isTurnOn();
		this.deviceType = info.getDeviceType();
		this.isNewDevice = info.isNewDevice();
		this.type = info.getType();
		return isSucc;
	}
}
