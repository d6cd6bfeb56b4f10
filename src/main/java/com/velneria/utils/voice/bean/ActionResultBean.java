package com.velneria.utils.voice.bean;

import java.io.Serializable;

/** 
 * 功能:语音动作分析最终结果Bean
  */
 
public class ActionResultBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	/** 
	* 功能: 名称
	*/
	public String displayName;
	/** 
	* 功能: 操作名称
	*/
	public String operationCode;
	/** 
	* 功能: 类别
	*/
	public String actionType;
	/** 
	* 功能: 值
	*/
	public String value;
	/** 
	* 功能: 附加值
	*/
	public String extraValue;
	/** 
	* 功能: actionName
	*/
	public String actionName;
	/** 
	* 功能: 存放其他类型值
	*/
	public Serializable serializableValue;
}
