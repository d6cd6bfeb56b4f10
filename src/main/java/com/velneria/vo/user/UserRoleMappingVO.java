package com.velneria.vo.user;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * Rows of t_user2role keyed by the String mappingId. They link a user, by userId and userName, to
 * a role and its power for one mac.
 */
@Table(name = "t_user2role")
public class UserRoleMappingVO extends AbstractVO {

	/*** 记录标识码  */
	@Column( name = "mappingId")
	@Id
	private String mappingId;

	/**
	 * @return the mappingId
	 */
	public String getMappingId() {
		return mappingId;
	}

	/**
	 * @param mappingId the mappingId to set
	 */
	public void setMappingId(String mappingId) {
		this.mappingId = mappingId;
	}

	/*** MAC 地址  */
	@Column(name = "mac", length = 100)
	private String mac;

	/*** @return the mac */
	public String getMac() {
		return mac;
	}

	/*** @param mac the mac to set */
	public void setMac(String mac) {
		this.mac = mac;
	}

	/** 角色标题 **/
	@Column(name = "roleTitle", length = 100)
	private String roleTitle;

	
	/**
	 * @return the roleTitle
	 */
	public String getRoleTitle() {
		return roleTitle;
	}

	/**
	 * @param roleTitle
	 *            the roleTitle to set
	 */
	public void setRoleTitle(String roleTitle) {
		this.roleTitle = roleTitle;
	}

	/*** 角色码  */
	@Column(name = "roleCode", length = 50)
	private String roleCode;

	/*** @return the roleCode */
	public String getRoleCode() {
		return roleCode;
	}

	/*** @param roleCode the roleCode to set */
	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	/** 用户ID **/
	@Column(name = "userId", length = 32)
	private String userId;

	/*** @return the userId */
	public String getUserId() {
		return userId;
	}

	/*** @param userId the userId to set */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	/**
	 * 角色的权限
	 */
	@Column(name="rolePower" , length=100)
	private String rolePower;

	/**
	 * @return the rolePower
	 */
	public String getRolePower() {
		return rolePower;
	}

	/**
	 * @param rolePower the rolePower to set
	 */
	public void setRolePower(String rolePower) {
		this.rolePower = rolePower;
	}

	
	
	/** 用户名**/
	@Column(name = "userName", length = 32)
	private String userName;

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
    
}
