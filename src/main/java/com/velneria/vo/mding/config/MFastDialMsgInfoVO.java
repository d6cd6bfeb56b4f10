/*
 * One quick-dial or quick-message number for a user, stored in table t_mding_fastdial with the
 * contact name, number, message text and an int type. Only getters are declared, for id, userName,
 * name, number and message.
 */
package com.velneria.vo.mding.config;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 快速拨打/短信的号码：每用户每号码一行
 */
@Table(name = "t_mding_fastdial")
public class MFastDialMsgInfoVO extends AbstractVO {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	private int id;

	@Column(name = "userName", length = 30)
	private String userName;

	/** 联系人名字 */
	@Column(name = "name", length = 30)
	private String name;

	/** 电话号码 */
	@Column(name = "number", length = 20)
	private String number;

	/** 短信内容 */
	@Column(name = "message", length = 140)
	private String message;

	/** 类型（1：短信） */
	@Column(name = "type")
	private int type;

	public int getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getMessage() {
		return message;
	}
}
