/*
 * Local avatar path for each user, stored in table t_userImage. The login email is the @Id, so
 * each email maps to at most one stored path. Both fields are plain strings with no checks, and
 * the email column holds up to 30 characters.
 */
package com.velneria.vo.user;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 用户头像：以用户邮箱（登录名）为主键的本地头像路径
 */
@Table(name = "t_userImage")
public class UserImageVO extends AbstractVO {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "userEmail", length = 30)
	private String userEmail;

	@Column(name = "userImagepath", length = 100)
	private String userImagepath;

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserImagepath() {
		return userImagepath;
	}

	public void setUserImagepath(String userImagepath) {
		this.userImagepath = userImagepath;
	}
}
