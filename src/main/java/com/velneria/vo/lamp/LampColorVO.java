/*
 * Saved lamp colour, mapped to table t_lampColor. Each row ties a server identity to a user, a key
 * type and a colour stored as the decimal text of an int. Equality and hashing use identity alone,
 * so lists and sets treat two rows with the same identity as one colour, whatever their other
 * fields hold.
 */
package com.velneria.vo.lamp;

import com.velneria.vo.base.AbstractVO;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 用户收藏的灯光颜色：服务器标识、所属用户、灯挡类型与颜色值（int 的字符串）
 */
@Table(name = "t_lampColor")
public class LampColorVO extends AbstractVO {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	private int id;

	/** 服务器端标识 */
	@Column(name = "identity", length = 40)
	private String identity;

	@Column(name = "userName", length = 30)
	private String userName;

	/** 灯挡类型 */
	@Column(name = "type", length = 2)
	private String type;

	/** 颜色值，Color 的 int 转成的字符串 */
	@Column(name = "color", length = 20)
	private String color;

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * 同一服务器标识即同一颜色
	 */
	@Override
	public boolean equals(Object o) {
		// Any other type, null included, is unequal. Two objects whose identity is null count as
		// equal.
		if (!(o instanceof LampColorVO)) {
			return false;
		}
		String other = ((LampColorVO) o).getIdentity();
		return identity == null ? other == null : identity.equals(other);
	}

	@Override
	public int hashCode() {
		// Returning 0 for a null identity keeps hashCode consistent with equals, which treats two
		// null identities as equal.
		return identity == null ? 0 : identity.hashCode();
	}
}
