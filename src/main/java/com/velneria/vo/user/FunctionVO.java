package com.velneria.vo.user;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * Rows of t_function keyed by id. Each String column has a maximum length: 15 for title, 11 for
 * each class level and 30 for code.
 */
@Table(name = "t_function")
public class FunctionVO extends AbstractVO {
	
	/** 功能的ID **/
	@Column(name = "id")
	@Id
	private int id;
	
	/** 功能的标题 **/
	@Column(name = "title", length = 15)
	private String title;
	
	/** 一级分类 **/
	@Column(name = "bigClass", length = 11)
	private String bigClass;

	/** 二级分类 **/
	@Column(name = "smallclass", length = 11)
	private String smallclass;
	
	/** 三级分类 **/
	@Column(name = "a3dclass", length = 11)
	private String a3dclass;
	
	/** 功能的编码 **/
	@Column(name = "code", length = 30)
	private String code;
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the bigClass
	 */
	public String getBigClass() {
		return bigClass;
	}

	/**
	 * @param bigClass the bigClass to set
	 */
	public void setBigClass(String bigClass) {
		this.bigClass = bigClass;
	}

	/**
	 * @return the smallclass
	 */
	public String getSmallclass() {
		return smallclass;
	}

	/**
	 * @param smallclass the smallclass to set
	 */
	public void setSmallclass(String smallclass) {
		this.smallclass = smallclass;
	}

	/**
	 * @return the a3dclass
	 */
	public String getA3dclass() {
		return a3dclass;
	}

	/**
	 * @param a3dclass the a3dclass to set
	 */
	public void setA3dclass(String a3dclass) {
		this.a3dclass = a3dclass;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

}
