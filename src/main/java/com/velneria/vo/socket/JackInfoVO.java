/*
 * Persistable outlet of a socket device, mapped to table t_jackinfo. Only the annotated fields
 * become columns: id, open flag, name, number, owning socket MAC, image path and user name. It
 * also carries an in-memory latest task result and a list of alarms that is created empty on first
 * read. It implements Comparable against SocketInfoVO rather than against other jacks.
 */
package com.velneria.vo.socket;

import com.velneria.vo.asyncJson.device.JsonDeviceTaskRetInfo;
import com.velneria.vo.base.AbstractVO;
import com.velneria.vo.time.AlarmInfo;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 插口信息VO
 */
@Table(name = "t_jackinfo")
public class JackInfoVO extends AbstractVO implements Comparable<SocketInfoVO>, Serializable{
	private static final long serialVersionUID = 1L;

	/**主键，非空，唯一*/
	@Id
	@Column(name = "id")
	private int id;

	/**是否开启*/
	@Column(name = "isOpen")
	private boolean isOpen;

	/**插口名称*/
	@Column(name = "jackName", length = 30)
	private String jackName;

	/**插口编号*/
	@Column(name = "jackNumber", length = 30)
	private String jackNumber;

	/**所属设备Mac*/
	@Column(name = "socketMac", length = 30)
	private String socketMac;

	/**插口图片路径*/
	@Column(name = "jackImgPath", length = 30)
	private String jackImgPath;

	/**所属的用户*/
	@Column(name = "userName", length = 30)
	private String userName;

	private JsonDeviceTaskRetInfo recentlyTask;

	/**
	 * Also unannotated; holds the alarms attached to this outlet.
	 */
	private List<AlarmInfo> alarmList;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public String getJackNumber() {
		return jackNumber;
	}
	public void setJackNumber(String jackNumber) {
		this.jackNumber = jackNumber;
	}
	public String getJackName() {
		return jackName;
	}
	public void setJackName(String jackName) {
		this.jackName = jackName;
	}
	public String getSocketMac() {
		return socketMac;
	}
	public void setSocketMac(String socketMac) {
		this.socketMac = socketMac;
	}
	public String getJackImgPath() {
		return jackImgPath;
	}
	public void setJackImgPath(String jackImgPath) {
		this.jackImgPath = jackImgPath;
	}
	public JsonDeviceTaskRetInfo getRecentlyTask() {
		return recentlyTask;
	}
	public void setRecentlyTask(JsonDeviceTaskRetInfo recentlyTask) {
		this.recentlyTask = recentlyTask;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * Lazily stores an empty list, so alarms added to the returned list are kept.
	 */
	public List<AlarmInfo> getAlarmList() {
		if(alarmList == null){
			alarmList = new ArrayList<AlarmInfo>();
		}
		return alarmList;
	}
	public void setAlarmList(List<AlarmInfo> alarmList) {
		this.alarmList = alarmList;
	}
	/**
	 * Returns 0 for every argument, so any socket compares equal to any jack and sorting leaves
	 * order unchanged.
	 */
	@Override
	public int compareTo(SocketInfoVO another) {
		return 0;
	}
}
