/*
 * Contract for filters that ActionManager.filterResults gets for each action type and calls to
 * turn candidate words into results.
 */
package com.velneria.utils.voice.i;

import com.velneria.utils.voice.bean.ActionBean;
import com.velneria.utils.voice.bean.ActionResultBean;
import com.velneria.utils.voice.exception.VoiceFailException;

import java.util.List;

/** 
 * 功能: 语音分析过滤接口
 */
public interface IFilter
{
	/**
	 * lastDisplayName is the displayName of the action handled before this one, empty for the
	 * first action.
	 */
	List<ActionResultBean> filterResult(List<String> objectList, ActionBean action,String lastDisplayName)
	        throws VoiceFailException;
}
