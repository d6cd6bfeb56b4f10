/*
 * Serializable scene profile: id, title, open and linked flags, file name and type, plus its
 * selected items, alarm and work-time settings. The three nested parts are created on first read,
 * so callers get a non-null list or object they can modify in place. Equality depends only on the
 * profile id.
 */
package com.velneria.vo.profile;

import com.velneria.vo.base.AbstractInfoVO;

import java.util.ArrayList;
import java.util.List;

public class ProfileInfo extends AbstractInfoVO{
	private static final long serialVersionUID = 6565967927654464142L;
	/**情景ID，唯一标识*/
	private String pId;
	/**情景名称*/
	private String title;
	/**情景打开状态*/
	private boolean isOpened;
	/**配置文件名称*/
	private String fileName;
	/**配置类型*/
	private String pType;
	/**是否链接其他wifi*/
	private boolean isLinked;
	/**情景模式当前被选择的项*/
	private List<PSelectedInfo> pSelectedInfoList;
	/**闹钟设置*/
	private PAlarmInfo pAlarmInfo;
	/**工作时间设置*/
	private PWorkTimeInfo pWorkTimeInfo;
	
	public String getpId() {
		return pId;
	}
	public void setpId(String pId) {
		this.pId = pId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean isOpened() {
		return isOpened;
	}
	public void setOpened(boolean isOpened) {
		this.isOpened = isOpened;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getpType() {
		return pType;
	}
	public void setpType(String pType) {
		this.pType = pType;
	}
	
	public boolean isLinked() {
		return isLinked;
	}
	public void setLinked(boolean isLinked) {
		this.isLinked = isLinked;
	}
	/**
	 * Lazily stores an empty ArrayList, so items added to the returned list stay in this profile.
	 */
	public List<PSelectedInfo> getpSelectedInfoList() {
		if(pSelectedInfoList == null){
			pSelectedInfoList = new ArrayList<PSelectedInfo>();
		}
		return pSelectedInfoList;
	}
	public void setpSelectedInfoList(List<PSelectedInfo> pSelectedInfoList) {
		this.pSelectedInfoList = pSelectedInfoList;
	}
	/**
	 * Lazily creates a default alarm whose time is read later as midnight today.
	 */
	public PAlarmInfo getpAlarmInfo() {
		if(pAlarmInfo == null){
			pAlarmInfo = new PAlarmInfo();
		}
		return pAlarmInfo;
	}
	public void setpAlarmInfo(PAlarmInfo pAlarmInfo) {
		this.pAlarmInfo = pAlarmInfo;
	}
	/**
	 * Lazily creates and keeps a default work-time setting, so edits to it persist.
	 */
	public PWorkTimeInfo getpWorkTimeInfo() {
		if(pWorkTimeInfo == null){
			pWorkTimeInfo = new PWorkTimeInfo();
		}
		return pWorkTimeInfo;
	}
	public void setpWorkTimeInfo(PWorkTimeInfo pWorkTimeInfo) {
		this.pWorkTimeInfo = pWorkTimeInfo;
	}
	/**
	 * Compares only pId, so two profiles with pId "a" are equal whatever their titles.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean isEquals = false;
		// Any failure gives false: a non-ProfileInfo argument (cast error), a null argument, or a
		// null pId on the other object.
		try{
			ProfileInfo destInfo = (ProfileInfo)obj;
			isEquals = destInfo.getpId().equals(pId);
		}catch(Exception e){
			
		}
		return isEquals;
	}
	
}
