/*
 * Saved sort position of one config entry, stored in table t_mding_sort with its user, entry id
 * and list type. Equality and hashing look only at infoId. A probe object carrying just an infoId
 * therefore finds the stored entry in a list. Entries from different users or list types that
 * share an infoId also compare equal.
 */
package com.velneria.vo.mding.config;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 触屏配置排序VO：某用户某类配置列表中，一条配置（infoId）保存的下标
 */
@Table(name = "t_mding_sort")
public class MConfigSortInfoVO extends AbstractVO {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	private int id;

	@Column(name = "userName", length = 30)
	private String userName;

	/** MConfigInfoVO 的ID */
	@Column(name = "infoId")
	private int infoId;

	/** 列表类型 */
	@Column(name = "type")
	private int type;

	/** 排序位置 */
	@Column(name = "position")
	private int position;

	/** 批量更新时的where参数（userName, infoId, type），不存库 */
	private String[] values;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public String getTableName() {
		// This literal must stay equal to the @Table name above.
		return "t_mding_sort";
	}

	/**
	 * 只比较 infoId：列表中用只带 infoId 的探针查找已存的排序
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof MConfigSortInfoVO && ((MConfigSortInfoVO) o).getInfoId() == infoId;
	}

	@Override
	public int hashCode() {
		// infoId itself serves as the hash, which keeps hashCode consistent with equals.
		return infoId;
	}
}
