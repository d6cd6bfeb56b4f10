/*
 * Maps one row of t_voiceLampColors, where several colour names share one value. Only the value
 * has a getter, so colorName is used by the mapper and not by callers.
 */
package com.velneria.vo.voice;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 语音颜色词：一组颜色名对应一个'#rrggbb'值，由 DBHelper 预置
 */
@Table(name = "t_voiceLampColors")
public class VLampColorVO extends AbstractVO {

	private static final long serialVersionUID = 1L;

	/**
	 * The key column, with no accessor.
	 */
	@Id
	@Column(name = "id")
	private int id;

	/** 颜色名，逗号分隔 */
	@Column(name = "colorName", length = 100)
	private String colorName;

	/** '#rrggbb' */
	@Column(name = "colorValue", length = 10)
	private String colorValue;

	public String getColorValue() {
		return colorValue;
	}
}
