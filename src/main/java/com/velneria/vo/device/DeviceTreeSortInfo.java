package com.velneria.vo.device;

import com.velneria.vo.enums.EAFloorEnum;

import java.io.Serializable;

/**
 * Pairs a floor enum with a device count for sorting. Sorting runs by floor in reverse enum order,
 * and equality depends only on the floor, so two entries with different counts are equal.
 */
public class DeviceTreeSortInfo implements Comparable<DeviceTreeSortInfo>,Serializable {
	private EAFloorEnum floorEnum;
	private Integer deviceCount;
	public EAFloorEnum getFloorEnum() {
		return floorEnum;
	}
	public void setFloorEnum(EAFloorEnum floorEnum) {
		this.floorEnum = floorEnum;
	}
	public Integer getDeviceCount() {
		return deviceCount;
	}
	public void setDeviceCount(Integer deviceCount) {
		this.deviceCount = deviceCount;
	}
	@Override
	public int compareTo(DeviceTreeSortInfo o) {
		// The operands are swapped, so a floor declared later sorts first.
		return o.getFloorEnum().compareTo(this.floorEnum);
	}
	@Override
	public boolean equals(Object dest) {
		boolean result = false;
		if(dest!=null && DeviceTreeSortInfo.class.isInstance(dest)){
			DeviceTreeSortInfo other = (DeviceTreeSortInfo)dest;
			if(this.floorEnum == other.getFloorEnum()){
				result = true;
			}
		}
		return result;
	}	
}
