/*
 * Holds one remote control from t_controller_setting and converts it to and from the server's
 * JsonConControlInfo. copyFromJsonInfo fills the fields and then rebuilds the key list through
 * copyKeyValuesFromJson; copyToJsonInfo writes the same fields back and builds a fresh key list.
 * The keys, the combined set-top-box remote and the device info carry no @Column and live only in
 * memory. compareTo orders remotes by id.
 */
package com.velneria.vo.attach;

import com.velneria.vo.asyncJson.attach.controller.JsonConControlInfo;
import com.velneria.vo.asyncJson.attach.controller.JsonConKeyValuesInfo;
import com.velneria.vo.base.AbstractVO;
import com.velneria.vo.device.DeviceInfoVO;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个遥控器：类型码、品牌型号、名称、图片、所属用户与插座、组合的机顶盒、按键及同步状态
 */
@Table(name = "t_controller_setting")
public class AttachControllerSettingVO extends AbstractVO implements Comparable<AttachControllerSettingVO> {

	private static final long serialVersionUID = 1L;

	/**
	 * String primary key. copyKeyValuesFromJson stamps this value into each key's settingId, so
	 * new keys take whatever id is set at that moment.
	 */
	@Id
	@Column(name = "id", length = 40)
	private String id;

	/** 遥控器类型码（一级分类） */
	@Column(name = "code", length = 10)
	private String code;

	/** 品牌 */
	@Column(name = "secondClazzDescription", length = 50)
	private String secondClazzDescription;

	/** 型号 */
	@Column(name = "thridClazzDescription", length = 50)
	private String thridClazzDescription;

	@Column(name = "name", length = 30)
	private String name;

	/** 图片文件名 */
	@Column(name = "imgFath", length = 100)
	private String imgFath;

	@Column(name = "userName", length = 30)
	private String userName;

	/** 所在插座的MAC */
	@Column(name = "combDeviceMac", length = 30)
	private String combDeviceMac;

	/** 组合的机顶盒遥控器ID */
	@Column(name = "combSettingId", length = 40)
	private String combSettingId;

	/** 服务器上最后修改的时间 */
	@Column(name = "timestamp", length = 30)
	private String timestamp;

	/** 同步状态：0 已同步，1 新增，2 修改，3 删除 */
	@Column(name = "state")
	private int state;

	/** 是否空调模板 */
	@Column(name = "airTemplate")
	private boolean airTemplate;

	/** 图片是否待上传 */
	@Column(name = "needUpdateImage")
	private boolean needUpdateImage;

	/** 组合的机顶盒遥控器 */
	private AttachControllerSettingVO combSettingVO;

	/**
	 * Device info kept in memory beside combDeviceMac; nothing in this class fills it.
	 */
	private DeviceInfoVO combDeviceInfo;

	/**
	 * Keys of this remote. getKey2Values creates the list on first use, and copyKeyValuesFromJson
	 * replaces its contents.
	 */
	private List<AttachControllerKey2ValueVO> key2Values;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSecondClazzDescription() {
		return secondClazzDescription;
	}

	public void setSecondClazzDescription(String secondClazzDescription) {
		this.secondClazzDescription = secondClazzDescription;
	}

	public String getThridClazzDescription() {
		return thridClazzDescription;
	}

	public void setThridClazzDescription(String thridClazzDescription) {
		this.thridClazzDescription = thridClazzDescription;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgFath() {
		return imgFath;
	}

	public void setImgFath(String imgFath) {
		this.imgFath = imgFath;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCombDeviceMac() {
		return combDeviceMac;
	}

	public void setCombDeviceMac(String combDeviceMac) {
		this.combDeviceMac = combDeviceMac;
	}

	public String getCombSettingId() {
		return combSettingId;
	}

	public void setCombSettingId(String combSettingId) {
		this.combSettingId = combSettingId;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isAirTemplate() {
		return airTemplate;
	}

	public void setAirTemplate(boolean airTemplate) {
		this.airTemplate = airTemplate;
	}

	public boolean isNeedUpdateImage() {
		return needUpdateImage;
	}

	public void setNeedUpdateImage(boolean needUpdateImage) {
		this.needUpdateImage = needUpdateImage;
	}

	public AttachControllerSettingVO getCombSettingVO() {
		return combSettingVO;
	}

	public void setCombSettingVO(AttachControllerSettingVO combSettingVO) {
		this.combSettingVO = combSettingVO;
	}

	public DeviceInfoVO getCombDeviceInfo() {
		return combDeviceInfo;
	}

	public void setCombDeviceInfo(DeviceInfoVO combDeviceInfo) {
		this.combDeviceInfo = combDeviceInfo;
	}

	public List<AttachControllerKey2ValueVO> getKey2Values() {
		if (key2Values == null) {
			key2Values = new ArrayList<AttachControllerKey2ValueVO>();
		}
		return key2Values;
	}

	/**
	 * 从服务器的遥控器信息复制，按键一并复制
	 */
	public void copyFromJsonInfo(JsonConControlInfo info) {
		// The id is set before the keys are copied because copyKeyValuesFromJson stamps it into
		// each key; reversing the order would tag the keys with the previous id.
		this.id = info.getFlag();
		this.code = info.getCode();
		this.secondClazzDescription = info.getText2();
		this.thridClazzDescription = info.getText3();
		this.name = info.getName();
		// The server timestamp is stored as received and sent back unchanged by copyToJsonInfo.
		this.timestamp = info.getTimestamp();
		this.imgFath = info.getFileName();
		copyKeyValuesFromJson(info.getKeys());
	}

	/**
	 * 复制到发给服务器的遥控器信息，按键一并复制
	 */
	public void copyToJsonInfo(JsonConControlInfo info) {
		// Reverses copyFromJsonInfo for the same seven fields.
		info.setFlag(id);
		info.setCode(code);
		info.setText2(secondClazzDescription);
		info.setText3(thridClazzDescription);
		info.setName(name);
		info.setTimestamp(timestamp);
		info.setFileName(imgFath);
		// A new list is built on each call, so changes to it do not touch key2Values. Only key,
		// position, name and value are sent; code, image and settingId stay local.
		List<JsonConKeyValuesInfo> keys = new ArrayList<JsonConKeyValuesInfo>();
		// getKey2Values is used so that a remote with no keys yet sends an empty list.
		for (AttachControllerKey2ValueVO key2Value : getKey2Values()) {
			JsonConKeyValuesInfo keyInfo = new JsonConKeyValuesInfo();
			keyInfo.setKey(key2Value.getKey());
			keyInfo.setPosition(key2Value.getPosition());
			keyInfo.setName(key2Value.getName());
			keyInfo.setValue(key2Value.getValue());
			keys.add(keyInfo);
		}
		info.setKeys(keys);
	}

	/**
	 * 用服务器的按键替换本遥控器的按键
	 */
	public void copyKeyValuesFromJson(List<JsonConKeyValuesInfo> keys) {
		// Clearing comes first, so a null key list from the server empties this remote's keys
		// instead of keeping the old ones.
		getKey2Values().clear();
		if (keys == null) {
			return;
		}
		for (JsonConKeyValuesInfo keyInfo : keys) {
			AttachControllerKey2ValueVO key2Value = new AttachControllerKey2ValueVO();
			key2Value.setSettingId(id);
			key2Value.setKey(keyInfo.getKey());
			key2Value.setPosition(keyInfo.getPosition());
			key2Value.setName(keyInfo.getName());
			key2Value.setValue(keyInfo.getValue());
			// key2Values is non-null here because getKey2Values ran above.
			key2Values.add(key2Value);
		}
	}

	/**
	 * 按ID排列
	 */
	@Override
	public int compareTo(AttachControllerSettingVO another) {
		// Ids are compared as strings, so "a10" sorts before "a9". Both ids must be non-null.
		return id.compareTo(another.getId());
	}
}
