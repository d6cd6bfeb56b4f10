/*
 * Theme choice for each user, stored in table t_userTheme. The int id is the key, while userName
 * and curTheme are plain strings of up to 30 and 20 characters. Both strings are null until set.
 */
package com.velneria.vo.user;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 用户选择的主题
 */
@Table(name = "t_userTheme")
public class UserThemeVO extends AbstractVO {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	private int id;

	@Column(name = "userName", length = 30)
	private String userName;

	/** 当前主题 */
	@Column(name = "curTheme", length = 20)
	private String curTheme;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCurTheme() {
		return curTheme;
	}

	public void setCurTheme(String curTheme) {
		this.curTheme = curTheme;
	}
}
