package com.velneria.utils.voice.bean;

import java.util.List;

/** 
 * 功能:语音动作分析临时结果Bean
  */
public class ActionResultObject
{
	/** 
	* 功能: 是否成功
	*/
	public boolean isSucc;
	/** 
	* 功能: 临时结果集
	*/
	public List<ActionResultBean> resultList;
	/** 
	* 功能: 错误提示语
	*/
	public String errorTip;
}
