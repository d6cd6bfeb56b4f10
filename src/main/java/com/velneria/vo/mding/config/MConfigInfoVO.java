/*
 * Persistable touch-screen configuration entry, mapped by the ahibernate annotations to table
 * t_mding_config with one annotated column per field. Each record ties a gesture and trigger type
 * to a target package or linked setting, an owning user and a device MAC, and keeps an on/off
 * flag, a function code and state, and a sort position. Every field is reached only through plain
 * getters and setters that store and return values without checks or conversion.
 */
package com.velneria.vo.mding.config;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 触屏配置信息VO
 */
@Table(name = "t_mding_config")
public class MConfigInfoVO extends AbstractVO {	
	/**
	 * Fixed serialization version, so serialized instances stay readable only while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;	
	/**标识ID，非空，唯一*/
	@Id
	@Column(name = "id")
	private int id;
	/**标题*/
	@Column(name = "title", length = 20)
	private String title;
	/**手势类型*/
	@Column(name = "gesture")
	private int gesture = 0;
	/**图片地址*/
	@Column(name = "image", length = 20)
	private String image;
	/**触发类型*/
	@Column(name = "type")
	private int type;
	/**包名地址*/
	@Column(name = "packageName", length = 60)
	private String packageName;
	/**是否打开功能*/
	@Column(name = "isOpen")
	private boolean isOpen;
	/**所属的用户*/
	@Column(name = "userName", length = 30)
	private String userName;
	/**关联的设备ID*/
	@Column(name = "deviceMac", length = 30)
	private String deviceMac;
	/**关联的联动ID*/
	@Column(name = "settingId", length = 30)
	private String settingId;
	/**功能编码*/
	@Column(name = "functionName", length = 30)
	private String functionName;
	/**功能状态*/
	@Column(name = "functionState")
	private int functionState;
	/**排序位置*/
	@Column(name = "position")
	private int position;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Returns 0 until a gesture is set, since the field starts at 0.
	 */
	public int getGesture() {
		return gesture;
	}
	public void setGesture(int gesture) {
		this.gesture = gesture;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	/**
	 * The pair follows the boolean isX/setX bean pattern, so bean-based tools see a property named
	 * open, while the column name isOpen comes from the field annotation.
	 */
	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getDeviceMac() {
		return deviceMac;
	}
	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}
	public String getSettingId() {
		return settingId;
	}
	public void setSettingId(String settingId) {
		this.settingId = settingId;
	}
	public String getFunctionName() {
		return functionName;
	}
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}
	public int getFunctionState() {
		return functionState;
	}
	public void setFunctionState(int functionState) {
		this.functionState = functionState;
	}
	/**
	 * Position is stored as given; nothing here keeps positions unique or contiguous.
	 */
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
}
