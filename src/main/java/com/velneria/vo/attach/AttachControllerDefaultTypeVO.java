/*
 * Holds one first-level remote-control type from t_controller_defaultType together with its
 * default keys. coyyTemplateInfoFromJson rebuilds the type and its key list from a server
 * template, and compareTo orders types by type code.
 */
package com.velneria.vo.attach;

import com.velneria.vo.asyncJson.attach.controller.JsonConBaseKeyValuesInfo;
import com.velneria.vo.asyncJson.attach.controller.JsonConTemplateInfo;
import com.velneria.vo.base.AbstractVO;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * 遥控器类型（一级分类）：类型码、类型名与其默认按键
 */
@Table(name = "t_controller_defaultType")
public class AttachControllerDefaultTypeVO extends AbstractVO implements Comparable<AttachControllerDefaultTypeVO> {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	private int id;

	/** 类型码 */
	@Column(name = "firstClazz", length = 10)
	private String firstClazz;

	/** 类型名 */
	@Column(name = "firstClazzDescription", length = 30)
	private String firstClazzDescription;

	private List<AttachControllerTemplateVO> templateList;

	public String getFirstClazz() {
		return firstClazz;
	}

	public void setFirstClazz(String firstClazz) {
		this.firstClazz = firstClazz;
	}

	public String getFirstClazzDescription() {
		return firstClazzDescription;
	}

	public void setFirstClazzDescription(String firstClazzDescription) {
		this.firstClazzDescription = firstClazzDescription;
	}

	public List<AttachControllerTemplateVO> getTemplateList() {
		if (templateList == null) {
			templateList = new ArrayList<AttachControllerTemplateVO>();
		}
		return templateList;
	}

	/**
	 * 从服务器的模板复制类型码、类型名与默认按键
	 */
	public void coyyTemplateInfoFromJson(JsonConTemplateInfo info) {
		// The type code is copied here and again into every template built below, so each key row
		// points back to this type.
		this.firstClazz = info.getCode1();
		this.firstClazzDescription = info.getText1();
		// Old keys are dropped before copying, so a template with null keys leaves an empty list
		// rather than stale entries.
		getTemplateList().clear();
		if (info.getKeys() != null) {
			for (JsonConBaseKeyValuesInfo keyInfo : info.getKeys()) {
				AttachControllerTemplateVO template = new AttachControllerTemplateVO();
				template.setFirstClazz(info.getCode1());
				template.setKey(keyInfo.getKey());
				template.setPosition(keyInfo.getPosition());
				templateList.add(template);
			}
		}
	}

	/**
	 * 按类型码排列
	 */
	@Override
	public int compareTo(AttachControllerDefaultTypeVO another) {
		// Order is by string, not by number: type codes "10" and "9" sort with "10" first. Both
		// codes must be non-null.
		return firstClazz.compareTo(another.getFirstClazz());
	}
}
