/*
 * Holds a device's descriptive, ownership and display state, with its simple fields marked by
 * @Column and @Id for table mapping and lists of attachments and remark users alongside. Several
 * getters swap a null field for an empty string or empty list and store it, so later reads see
 * that default. getDisplayName picks the first non-empty of remark, title and MAC, and compareTo
 * orders two objects by MAC.
 */
package com.velneria.vo.base;

import com.velneria.vo.asyncJson.device.JsonDeviceAttachInfo;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.user.RemarkUserVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseInfoVO extends AbstractVO implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column (name = "id")
	@Id
	protected int id;

	@Column (name = "deviceMac", length=30)
	protected String deviceMac;

	@Column (name = "deviceTitle", length=30)
	protected String deviceTitle;

	@Column (name = "type")
	protected String type;

	@Column (name = "deviceState")
	protected boolean deviceState;

	@Column (name = "userName")
	protected String userName;

	@Column (name = "ssid", length=30)
	protected String ssid;

	@Column (name = "imgPath", length=30)
	protected String imgPath;

	@Column (name = "roleCode")
	protected String roleCode;

	@Column (name = "locked")
	protected boolean locked;

	@Column (name = "turnOn")
	protected boolean turnOn;

	@Column (name = "isNewDevice")
	protected boolean isNewDevice;

	@Column (name = "ipAddress")
	protected String ipAddress;

	protected List<AttachmentInfo> attachmentList;

	/**
	 * Private, unlike its neighbours, so subclasses reach it only through getUserList and
	 * setUserList.
	 */
	private List<RemarkUserVO> userList;

	protected String deviceType;  //设备大分类
	protected String deviceRemark; //设备备注
	protected boolean isTop;       //是否置顶
	/**
	 * Starts at Integer.MIN_VALUE instead of 0, so an index never set stays distinct from one set
	 * to 0.
	 */
	protected int index=Integer.MIN_VALUE;  //用于辅助排序

	protected String deviceFloor;

	protected String deivcePosition;

	protected JsonDeviceAttachInfo attachment;

	protected int logCount;//当天日志数量
	/**
	 * 本地添加 设备
	 */
	protected boolean isLocal;
	protected String deviceOwnerPhone;// 当前绑定APP用户的手机号码
	protected String phoneEns;
	protected String phoneTitle;
	protected String phoneOSType;
	protected Date regTime;

	/**
	 * Stores an empty string into the field when it is null, so this getter never returns null and
	 * later direct reads of the protected field also see the empty string.
	 */
	public String getDeviceFloor() {
		if(deviceFloor==null){
			deviceFloor="";
		}
		return deviceFloor;
	}

	public void setDeviceFloor(String deviceFloor) {
		this.deviceFloor = deviceFloor;
	}

	public String getDeivcePosition() {
		return deivcePosition;
	}

	public void setDeivcePosition(String deivcePosition) {
		this.deivcePosition = deivcePosition;
	}

	public JsonDeviceAttachInfo getAttachment() { return attachment;}

	public void setAttachment(JsonDeviceAttachInfo attachment) { this.attachment = attachment;}

	public int getLogCount() {
		return logCount;
	}

	public void setLogCount(int logCount) {
		this.logCount = logCount;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	/**
	 * Same stored null-to-empty default as getDeviceFloor.
	 */
	public String getDeviceTitle() {
		if(deviceTitle==null){
			deviceTitle="";
		}
		return deviceTitle;
	}

	public boolean isTop(){
		return isTop;
	}

	public void setTop(boolean isTop){
		this.isTop=isTop;
	}

	public void setDeviceTitle(String deviceTitle) {
		this.deviceTitle = deviceTitle;
	}

	/**
	 * Same stored null-to-empty default as getDeviceFloor.
	 */
	public String getDeviceRemark() {
		if(deviceRemark==null){
			deviceRemark="";
		}
		return deviceRemark;
	}

	public void setDeviceRemark(String deviceRemark) {
		this.deviceRemark = deviceRemark;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isTurnOn() {
		return turnOn;
	}

	public void setTurnOn(boolean turnOn) {
		this.turnOn = turnOn;
	}

	public String getPhoneEns() {
		return phoneEns;
	}

	public void setPhoneEns(String phoneEns) {
		this.phoneEns = phoneEns;
	}

	/**
	 * Same stored null-to-empty default as getDeviceFloor.
	 */
	public String getDeviceType() {
		if(deviceType==null){
			deviceType="";
		}
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceOwnerPhone() {
		return deviceOwnerPhone;
	}

	public void setDeviceOwnerPhone(String deviceOwnerPhone) {
		this.deviceOwnerPhone = deviceOwnerPhone;
	}

	public boolean getDeviceState() {
		return deviceState;
	}

	public void setDeviceState(boolean deviceState) {
		this.deviceState = deviceState;
	}

	public String getPhoneOSType() {
		return phoneOSType;
	}

	public void setPhoneOSType(String phoneOSType) {
		this.phoneOSType = phoneOSType;
	}

	public String getPhoneTitle() {
		return phoneTitle;
	}

	public void setPhoneTitle(String phoneTitle) {
		this.phoneTitle = phoneTitle;
	}

	public Date getRegTime() {
		return regTime;
	}

	public void setRegTime(Date regTime) {
		this.regTime = regTime;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public boolean isNewDevice() {
		return isNewDevice;
	}

	public void setNewDevice(boolean isNewDevice) {
		this.isNewDevice = isNewDevice;
	}

	/**
	 * Creates and stores an empty ArrayList when the field is null, so items a caller adds to the
	 * returned list stay in this object; after setAttachmentList(null) the next call creates a
	 * fresh empty list.
	 */
	public List<AttachmentInfo> getAttachmentList() {
		if(attachmentList==null){
			attachmentList=new ArrayList<AttachmentInfo>();
		}
		return attachmentList;
	}

	public void setAttachmentList(List<AttachmentInfo> attachmentList) {
		this.attachmentList = attachmentList;
	}

	/**
	 * Same lazy creation as getAttachmentList, for the remark-user list.
	 */
	public List<RemarkUserVO> getUserList() {
		if(userList==null){
			userList=new ArrayList<RemarkUserVO>();
		}
		return userList;
	}

	public void setUserList(List<RemarkUserVO> userList) {
		this.userList = userList;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Orders by getDeviceMac (a camera's UID) and throws NullPointerException when either MAC is
	 * null. The class does not implement Comparable, so callers must invoke this directly.
	 */
	public int compareTo(BaseInfoVO dest){
		// For example MAC "A1" against "B2" gives a negative number, by String's lexicographic
		// order.
		return this.getDeviceMac().compareTo(dest.getDeviceMac());
	}


	/**
	 * getDeviceRemark and getDeviceTitle never return null, so the null checks here only ever meet
	 * empty strings; a null remark with title "Lamp" gives "Lamp", while an empty remark and empty
	 * title fall through to the MAC, which can itself be null.
	 */
	public String getDisplayName(){
		String name=getDeviceRemark();
    	if(name==null||name.equals("")){
    		name=getDeviceTitle();
    	}

    	if(name ==null || name.equals("")){
    		name=getDeviceMac();
    	}
		return name;
	}


}
