package com.velneria.utils.voice.bean;

import java.io.Serializable;

/** 
 * 功能:动作指令识别Bean
  */

public class ActionBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/** 
	* 功能: 动作名称
	*/
	public String	actionName;
	/** 
	* 功能: 动作类别
	*/
	public String	actionTypes;
	/** 
	* 功能: 动作解析方式
	*/
	public String	actionOp;
	/** 
	* 功能: 显示名称
	*/
	public String	displayName;
	/** 
	* 功能: 附加值
	*/
	public String	extraValues;

	/**
	 * Equality is by actionName only. A non-ActionBean argument throws ClassCastException, and a
	 * null actionName throws NullPointerException. hashCode is not overridden, so hash-based
	 * collections will not group equal beans.
	 */
	@Override
	public boolean equals(Object action)
	{
		ActionBean bean = (ActionBean) action;
		return this.actionName.equals(bean.actionName);
	}

}
