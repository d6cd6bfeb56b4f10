/*
 * Maps one row of t_voiceActionType through the ahibernate annotations. The mapper fills the
 * fields, and the class only reads them back through getters, since it has no setters. The
 * comma-separated columns come back as raw strings, so any splitting is up to the caller.
 */
package com.velneria.vo.voice;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 语音动作词：t_voiceActionType 的一行，由 DBHelper 预置
 */
@Table(name = "t_voiceActionType")
public class VActionTypeVO extends AbstractVO {

	private static final long serialVersionUID = 1L;

	/**
	 * The key column has no getter, so only the mapper reads or writes id.
	 */
	@Id
	@Column(name = "id")
	private int id;

	/** 说出的词 */
	@Column(name = "name", length = 20)
	private String name;

	/** 适用的类别码，逗号分隔 */
	@Column(name = "types", length = 30)
	private String types;

	/** 指令 */
	@Column(name = "operation", length = 20)
	private String operation;

	/** 显示给用户的文字 */
	@Column(name = "displayName", length = 20)
	private String displayName;

	/** 附加词，逗号分隔 */
	@Column(name = "extraValues", length = 30)
	private String extraValues;

	public String getName() {
		return name;
	}

	public String getTypes() {
		return types;
	}

	public String getOperation() {
		return operation;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getExtraValues() {
		return extraValues;
	}
}
