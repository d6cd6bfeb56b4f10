/*
 * Contract for the executer that ActionManager.doExecuteFuction runs for a result's action type.
 */
package com.velneria.utils.voice.i;

import com.velneria.utils.voice.bean.ActionResultBean;

/** 
 * 功能: 语音分析执行接口
  */

public interface IFunctionExecuter
{
	void executeFuction(ActionResultBean resultBean, String userInput, boolean isNeedScroll);
}
