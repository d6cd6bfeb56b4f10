package com.velneria.vo.user;

import com.velneria.vo.base.AbstractVO;
import com.velneria.vo.enums.RoleEnum;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

import java.io.Serializable;

@Table(name = "t_user")
public class UserVO extends AbstractVO  implements Serializable{

	/*** 用户ID  */
	@Column(name = "userId")
	private String userId;
	
	/*** 用户名  */
	@Id
	@Column(name = "userName" , length = 30)
	private String userName;
	
	/*** 用户密码  */
	@Column(name = "password" , length = 18)
	private String password;
	
	/*** 包含的网关集合 */
	private String phoneEns;
	
	/*** 组件分配的网关集 */
	@Column(name ="ens" ,  length=100)
	private String ens;
	
	/*** 手机号码  */
	@Column(name="phoneNumber" , length = 11)
	private String phoneNumber;

	/*** 手机系统类型  */
	private String phoneOSType;
	
	/*** 用户备注名 */
	@Column(name = "remarkName")
	private String remarkName;
	
	/*** 人员权限  */
	private  RoleEnum roleCode;
	
	/*** 会话ID  */
	private String sessionId;
	
	/*** 绑定标识  */
	@Column(name = "isBinding")
	private  boolean isBinding;
	
	/*** 性别  */
	private String sex;

	/**
	 * Limited to 11 characters in the table.
	 */
	@Column(name ="title" , length=11)
	private String title;
	
	@Column(name ="email" )
	private String email;
	
	/**
	 * @return the isBinding
	 */
	public boolean isBinding() {
		return isBinding;
	}

	/**
	 * @param isBinding
	 *            the isBinding to set
	 */
	public void setBinding(boolean isBinding) {
		this.isBinding = isBinding;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the sex
	 */
	
	public String getSex() {
		return sex;
	}

	/**
	 * @param sex the sex to set
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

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

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * @param phoneNumber the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * @return the ens
	 */
	public String getEns() {
		return ens;
	}

	/**
	 * @param ens
	 *            the ens to set
	 */
	public void setEns(String ens) {
		this.ens = ens;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the remarkName
	 */
	public String getRemarkName() {
		// Falls back to userName when no remark name is set, so this is null only when both are
		// null.
		return remarkName == null ? userName:remarkName;
	}

	/**
	 * @param remarkName the remarkName to set
	 */
	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	/**
	 * @return the roleCode
	 */
	public RoleEnum getRoleCode() {
		return roleCode;
	}

	/**
	 * @param roleCode the roleCode to set
	 */
	public void setRoleCode(RoleEnum roleCode) {
		this.roleCode = roleCode;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId the sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @return the phoneEns
	 */
	
	public String getPhoneEns() {
		return phoneEns;
	}

	/**
	 * @param phoneEns
	 *            the phoneEns to set
	 */
	
	public void setPhoneEns(String phoneEns) {
		this.phoneEns = phoneEns;
	}

	/**
	 * @return the phoneOSType
	 */
	public String getPhoneOSType() {
		return phoneOSType;
	}

	/**
	 * @param phoneOSType
	 *            the phoneOSType to set
	 */
	public void setPhoneOSType(String phoneOSType) {
		this.phoneOSType = phoneOSType;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Copies from the argument into this object, the opposite direction to AlarmInfo.copyTo.
	 */
	public void copyTo(UserVO user){
		this.userName=user.getUserName();
		this.password=user.getPassword();
		this.phoneEns=user.getPhoneEns();
		this.ens=user.getEns();
		this.phoneNumber=user.getPhoneNumber();
		this.phoneOSType=user.getPhoneOSType();
		// Goes through the getter, so a null remark name on the source arrives here as the
		// source's userName.
		this.remarkName=user.getRemarkName();
		this.roleCode=user.getRoleCode();
		this.sessionId=user.getSessionId();
		this.userId=user.getUserId();
		this.title=user.getTitle();
		this.sex=user.getSex();
		this.email=user.getEmail();
		this.isBinding=user.isBinding();
	}
	
}
