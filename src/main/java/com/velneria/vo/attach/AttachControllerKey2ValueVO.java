/*
 * Holds one key of a remote control in t_controller_key2value: the owning remote's id, the key,
 * its name, learned value, code, image and position, plus two in-memory fields used when keys are
 * combined. clone copies a key into another object, and compareTo orders keys by position.
 */
package com.velneria.vo.attach;

import com.velneria.vo.base.AbstractVO;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 遥控器的一个按键：所属遥控器、按键、名称、学习到的值、图标与位置
 */
@Table(name = "t_controller_key2value")
public class AttachControllerKey2ValueVO extends AbstractVO implements Comparable<AttachControllerKey2ValueVO> {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	private int id;

	/** 所属遥控器（AttachControllerSettingVO）的ID */
	@Column(name = "settingId", length = 40)
	private String settingId;

	@Column(name = "key", length = 50)
	private String key;

	@Column(name = "name", length = 30)
	private String name;

	/** 学习到的红外码 */
	@Column(name = "value", length = 1000)
	private String value;

	@Column(name = "code", length = 10)
	private String code;

	@Column(name = "image", length = 50)
	private String image;

	/**
	 * Position of the key; compareTo sorts keys by this value, smallest first.
	 */
	@Column(name = "position")
	private int position;

	/** 所属遥控器的名称，组合按键显示用，不存库 */
	private String settingName;

	/** 组合按键中是否选中，不存库 */
	private boolean selcted;

	public String getSettingId() {
		return settingId;
	}

	public void setSettingId(String settingId) {
		this.settingId = settingId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getSettingName() {
		return settingName;
	}

	public void setSettingName(String settingName) {
		this.settingName = settingName;
	}

	public boolean isSelcted() {
		return selcted;
	}

	public void setSelcted(boolean selcted) {
		this.selcted = selcted;
	}

	/**
	 * 把本按键的内容复制到 info
	 */
	public void clone(AttachControllerKey2ValueVO info) {
		// Copies every field except id into info, so info keeps its own id; the strings are shared
		// by reference.
		info.setSettingId(settingId);
		info.setKey(key);
		info.setName(name);
		info.setValue(value);
		info.setCode(code);
		info.setImage(image);
		info.setPosition(position);
		info.setSettingName(settingName);
		info.setSelcted(selcted);
	}

	/**
	 * 按位置排列
	 */
	@Override
	public int compareTo(AttachControllerKey2ValueVO another) {
		// A three-way comparison is used instead of subtraction, so extreme positions such as
		// Integer.MIN_VALUE against 1 still compare correctly, and equal positions give 0. Keys at
		// positions 3, 1, 2 sort to 1, 2, 3.
		return position < another.getPosition() ? -1 : (position == another.getPosition() ? 0 : 1);
	}
}
