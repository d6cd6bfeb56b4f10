/*
 * Holds a serializable snapshot of session state: the current user, device list and per-floor
 * device map, device tree ordering, profiles and selections, controllers, base info and five
 * selection indexes that stay at Integer.MIN_VALUE until set. copyFromEAApplication fills the
 * snapshot from an EAApplication and copyToEAApplication writes it back. Every list and map getter
 * creates an empty collection when the field is null, so these getters never return null, even
 * after a setter stored null.
 */
package com.selmerel.base;

import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.profile.PSelectedInfo;
import com.velneria.vo.profile.ProfileInfo;
import com.velneria.vo.user.UserVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EAShadowObject implements Serializable {
	/**
	 * Integer.MIN_VALUE marks an index that was never set; both copy methods move all five indexes
	 * one to one.
	 */
	private int mCurSelectedIndex = Integer.MIN_VALUE;
	private int mCurBaseSelectedIndex = Integer.MIN_VALUE;
	private int mCurAlarmSelectedIndex = Integer.MIN_VALUE;
	private int mCurAttachSelectedIndex = Integer.MIN_VALUE;
	private int mCurControllerSelectedIndex = Integer.MIN_VALUE;
	private List<PSelectedInfo> curSelectInfoList;
	private List<ProfileInfo> curProfileList;

	private ProfileInfo curProfileInfo;

	private UserVO curUser;
	private List<DeviceInfoVO> allDeviceList;
	/**
	 * Neither copy method reads or writes tempFileName.
	 */
	private String tempFileName;
	private Map<EAFloorEnum, List<DeviceInfoVO>> allDeviceMap;
	private List<DeviceTreeSortInfo> deviceTreeSortInfoList;
	/**
	 * controllers and mCurControllerSelectedIndex have no accessors and change only through the
	 * copy methods, which pass the list by reference.
	 */
	private List<AttachControllerSettingVO> controllers;
	private List<BaseInfoVO> allBaseInfoList;

	public List<PSelectedInfo> getCurSelectInfoList() {
		if (curSelectInfoList == null) {
			curSelectInfoList = new ArrayList<PSelectedInfo>();
		}
		return curSelectInfoList;
	}

	/**
	 * @param curSelectInfoList
	 *            the curSelectInfoList to set
	 */
	public void setCurSelectInfoList(List<PSelectedInfo> curSelectInfoList) {
		this.curSelectInfoList = curSelectInfoList;
	}

	public List<ProfileInfo> getCurProfileList() {
		if (curProfileList == null) {
			curProfileList = new ArrayList<ProfileInfo>();
		}
		return curProfileList;
	}

	/**
	 * @param curProfileList
	 *            the curProfileList to set
	 */
	public void setCurProfileList(List<ProfileInfo> curProfileList) {
		this.curProfileList = curProfileList;
	}

	/**
	 * @return the curProfileInfo
	 */
	public ProfileInfo getCurProfileInfo() {
		return curProfileInfo;
	}

	/**
	 * @param curProfileInfo
	 *            the curProfileInfo to set
	 */
	public void setCurProfileInfo(ProfileInfo curProfileInfo) {
		this.curProfileInfo = curProfileInfo;
	}

	public UserVO getCurUser() {
		return curUser;
	}

	/**
	 * @return the allDeviceMap
	 */
	public Map<EAFloorEnum, List<DeviceInfoVO>> getAllDeviceMap() {
		if (allDeviceMap == null) {
			allDeviceMap = new HashMap<EAFloorEnum, List<DeviceInfoVO>>();
		}
		return allDeviceMap;
	}

	/**
	 * @return the deviceTreeSortInfoList
	 */
	public List<DeviceTreeSortInfo> getDeviceTreeSortInfoList() {
		if (deviceTreeSortInfoList == null) {
			deviceTreeSortInfoList = new ArrayList<DeviceTreeSortInfo>();
		}
		return deviceTreeSortInfoList;
	}

	/**
	 * @return the tempFileName
	 */
	public String getTempFileName() {
		return tempFileName;
	}

	/**
	 * @param tempFileName
	 *            the tempFileName to set
	 */
	public void setTempFileName(String tempFileName) {
		this.tempFileName = tempFileName;
	}

	/**
	 * @return the allDeviceList
	 */
	public List<DeviceInfoVO> getAllDeviceList() {
		if (allDeviceList == null) {
			allDeviceList = new ArrayList<DeviceInfoVO>();
		}
		return allDeviceList;
	}

	public void setCurUser(UserVO curUser) {
		// The argument is never stored: a UserVO is created once and copyTo is called on it with
		// the argument, so the field keeps its own instance across calls.
		if (this.curUser == null) {
			this.curUser = new UserVO();
		}
		this.curUser.copyTo(curUser);
	}

	public int getCurAlarmSelectedIndex() {
		return mCurAlarmSelectedIndex;
	}

	public void setCurAlarmSelectedIndex(int curAlarmSelectedIndex) {
		this.mCurAlarmSelectedIndex = curAlarmSelectedIndex;
	}

	public int getCurAttachSelectedIndex() {
		return mCurAttachSelectedIndex;
	}

	public void setCurAttachSelectedIndex(int curAttachSelectedIndex) {
		this.mCurAttachSelectedIndex = curAttachSelectedIndex;
	}

	public int getCurSelectedIndex() {
		return mCurSelectedIndex;
	}

	public void setCurSelectedIndex(int curSelectedIndex) {
		this.mCurSelectedIndex = curSelectedIndex;
	}

	public int getmCurBaseSelectedIndex() {
		return mCurBaseSelectedIndex;
	}

	public void setmCurBaseSelectedIndex(int mCurBaseSelectedIndex) {
		this.mCurBaseSelectedIndex = mCurBaseSelectedIndex;
	}

	public List<BaseInfoVO> getAllBaseInfoList() {
		if (allBaseInfoList == null) {
			allBaseInfoList = new ArrayList<BaseInfoVO>();
		}
		return allBaseInfoList;
	}

	public void setAllBaseInfoList(List<BaseInfoVO> allBaseInfoList) {
		this.allBaseInfoList = allBaseInfoList;
	}

	/**
	 * 从EAApplication中复制数据
	 * 
	 * @param eaApp
	 */
	public void copyFromEAApplication(EAApplication eaApp) {
		setCurUser(eaApp.getCurUser());
		// Devices, map entries and tree-sort entries are merged into what this object already
		// holds. A second call duplicates list entries, while keys from eaApp overwrite map keys.
		// A null collection from eaApp makes addAll or putAll throw NullPointerException.
		getAllDeviceList().addAll(eaApp.getAllDeviceList());
		getAllDeviceMap().putAll(eaApp.getAllDeviceMap());
		getDeviceTreeSortInfoList().addAll(eaApp.getDeviceTreeSortInfoList());
		setCurAlarmSelectedIndex(eaApp.getCurAlarmSelectedIndex());
		setCurAttachSelectedIndex(eaApp.getCurAttachSelectedIndex());
		setCurSelectedIndex(eaApp.getCurSelectedIndex());
		setCurProfileInfo(eaApp.getCurProfileInfo());
		// These lists are assigned by reference, so afterwards this object and eaApp share the
		// same instances, and a change through one shows in the other.
		setCurProfileList(eaApp.getCurProfileList());
		setCurSelectInfoList(eaApp.getCurSelectInfoList());
		controllers = eaApp.getControllers();
		mCurControllerSelectedIndex = eaApp.getCurControllerSelectedIndex();
		setmCurBaseSelectedIndex(eaApp.getCurBaseSelectedIndex());
		setAllBaseInfoList(eaApp.getAllBaseInfoList());
	}

	/**
	 * 将数据复制到EAApplication中
	 * 
	 * @param eaApp
	 */
	public void copyToEAApplication(EAApplication eaApp) {
		eaApp.setCurUser(curUser);
		// Collections are appended to eaApp's existing ones rather than replacing them, so entries
		// eaApp already holds end up duplicated.
		eaApp.getAllDeviceList().addAll(getAllDeviceList());
		eaApp.getAllDeviceMap().putAll(getAllDeviceMap());
		eaApp.getDeviceTreeSortInfoList().addAll(getDeviceTreeSortInfoList());
		eaApp.setCurAlarmSelectedIndex(getCurAlarmSelectedIndex());
		eaApp.setCurAttachSelectedIndex(getCurAttachSelectedIndex());
		eaApp.setCurSelectedIndex(getCurSelectedIndex());
		eaApp.setCurProfileInfo(getCurProfileInfo());
		// These lists come from the lazy getters, so eaApp receives an empty list rather than
		// null; controllers has no such getter and is passed as stored, possibly null.
		eaApp.setCurSelectInfoList(getCurSelectInfoList());
		eaApp.setCurProfileList(getCurProfileList());

		eaApp.setControllers(controllers);
		eaApp.setCurControllerSelectedIndex(mCurControllerSelectedIndex);
		eaApp.setCurBaseSelectedIndex(getmCurBaseSelectedIndex());

		eaApp.setAllBaseInfoList(getAllBaseInfoList());
	}

}
