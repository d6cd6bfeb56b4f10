package com.velneria.vo.user;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

import java.io.Serializable;

@Table(name = "t_remarkUser")
public class RemarkUserVO extends AbstractVO  implements Comparable<RemarkUserVO> , Serializable{

	/*** 序列化码  */
	private static final long serialVersionUID = 1L;
	/** 用户名 **/
	@Id
	@Column(name = "userName", length = 20)
	private String userName;
	
	/** 备注名 **/
	@Column(name = "remarkName" , length = 30)
	private String remarkName;
	
	/** 角色码 **/
	@Column(name = "roleCode" , length = 2)
	private String roleCode;
	
	/** 职位 **/
	@Column(name = "userTitle" , length = 30)
	private String userTitle;
	
	/** 电话 **/
	@Column(name = "tel" , length = 30)
	private String tel;
	
	/** 最后一条消息的更新时间*/
	private long lastMsgTime;
	
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * @return the remarkName
	 */
	public String getRemarkName() {
		return remarkName;
	}

	/**
	 * @param remarkName
	 *            the remarkName to set
	 */
	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	/**
	 * @return the roleCode
	 */
	public String getRoleCode() {
		return roleCode;
	}

	/**
	 * @param roleCode
	 *            the roleCode to set
	 */
	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	/**
	 * @return the userTitle
	 */
	public String getUserTitle() {
		return userTitle;
	}

	/**
	 * @param userTitle
	 *            the userTitle to set
	 */
	public void setUserTitle(String userTitle) {
		this.userTitle = userTitle;
	}

	/**
	 * @return the tel
	 */
	public String getTel() {
		return tel;
	}

	/**
	 * @param tel
	 *            the tel to set
	 */
	public void setTel(String tel) {
		this.tel = tel;
	}
	

	/**
	 * @return the lastMsgTime
	 */
	public long getLastMsgTime() {
		return lastMsgTime;
	}

	/**
	 * @param lastMsgTime the lastMsgTime to set
	 */
	public void setLastMsgTime(long lastMsgTime) {
		this.lastMsgTime = lastMsgTime;
	}

	@Override
	public int compareTo(RemarkUserVO o) {
		// Sorted by userName alone.
		return this.userName.compareTo(o.getUserName());
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RemarkUserVO)) {
			return false;
		}
		RemarkUserVO info=(RemarkUserVO)obj;
		// Two entries are equal when either the userName or the tel matches, so sharing one of
		// them is enough.
		return this.userName.equals(info.getUserName()) || (this.tel != null && this.tel.equals(info.getTel()));
	}
}
