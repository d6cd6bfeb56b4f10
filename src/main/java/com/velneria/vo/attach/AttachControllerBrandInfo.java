/*
 * Holds one row of t_controller_brand: a remote-control type code, its template type, a brand and
 * a model, plus the letters that order brands and models in lists. It is a plain bean; each getter
 * returns its field as set, and no setter checks its input.
 */
package com.velneria.vo.attach;

import com.velneria.vo.base.AbstractVO;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 遥控器品牌：类型码、模板类型、品牌（二级）与型号（三级）及其排序字母
 */
@Table(name = "t_controller_brand")
public class AttachControllerBrandInfo extends AbstractVO {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	private int id;

	/** 遥控器类型码 */
	@Column(name = "code", length = 10)
	private String code;

	/**
	 * Template type as a string declared with column length 10, carried alongside the type code.
	 */
	@Column(name = "templateType", length = 10)
	private String templateType;

	/** 品牌 */
	@Column(name = "secondClazz", length = 50)
	private String secondClazz;

	/** 型号 */
	@Column(name = "thridClazz", length = 50)
	private String thridClazz;

	/** 品牌的排序字母，非字母为# */
	@Column(name = "key", length = 2)
	private String key;

	/** 型号的排序字母 */
	@Column(name = "typeKey", length = 2)
	private String typeKey;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getSecondClazz() {
		return secondClazz;
	}

	public void setSecondClazz(String secondClazz) {
		this.secondClazz = secondClazz;
	}

	public String getThridClazz() {
		return thridClazz;
	}

	public void setThridClazz(String thridClazz) {
		this.thridClazz = thridClazz;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}
}
