/*
 * Holds one default key of a remote-control type in t_controller_template: the type code it
 * belongs to, the key and its position. AttachControllerDefaultTypeVO builds these from a server
 * template and sets firstClazz from the template's code.
 */
package com.velneria.vo.attach;

import com.velneria.vo.base.AbstractVO;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 遥控器类型的默认按键：类型码、按键与位置
 */
@Table(name = "t_controller_template")
public class AttachControllerTemplateVO extends AbstractVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Integer row key; no accessor reads or writes it here.
	 */
	@Id
	@Column(name = "id")
	private int id;

	@Column(name = "firstClazz", length = 10)
	private String firstClazz;

	@Column(name = "key", length = 50)
	private String key;

	@Column(name = "position")
	private int position;

	public String getFirstClazz() {
		return firstClazz;
	}

	public void setFirstClazz(String firstClazz) {
		this.firstClazz = firstClazz;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
