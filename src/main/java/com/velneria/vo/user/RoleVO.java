package com.velneria.vo.user;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * Rows of t_role, seeded by DBHelper: a role code and the comma-separated t_function codes it may
 * use (power).
 */
@Table(name = "t_role")
public class RoleVO extends AbstractVO {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "roleId")
	private int roleId;

	/** 角色标题 */
	@Column(name = "title", length = 15)
	private String title;

	/** 角色拥有的功能编码，逗号分隔 */
	@Column(name = "power", length = 100)
	private String power;

	/** 角色码 */
	@Column(name = "code", length = 2)
	private String code;

	/**
	 * This is the only accessor. Callers split this comma-separated text themselves to test for a
	 * function code.
	 */
	public String getPower() {
		return power;
	}
}
