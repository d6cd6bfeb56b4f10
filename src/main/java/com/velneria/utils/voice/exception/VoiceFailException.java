/*
 * Checked exception for voice-processing failures, declared by IFilter.filterResult and
 * ActionManager. Besides the usual message and cause forms it can carry a ReturnObj. Only the
 * (String, ReturnObj) constructor sets that value, so getRet returns null otherwise.
 */
package com.velneria.utils.voice.exception;

import com.velneria.vo.json.service.ReturnObj;

/** 
 * 功能:语音失败通用Exception
  */
public class VoiceFailException extends Exception
{
	private static final long serialVersionUID = 1L;
	private ReturnObj ret;
	public VoiceFailException()
	{
		super();
	}

	public VoiceFailException(String detailMessage)
	{
		super(detailMessage);
	}

	public VoiceFailException(String detailMessage, ReturnObj ret)
	{
		super(detailMessage);
		this.ret = ret;
	}

	public VoiceFailException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public VoiceFailException(Throwable throwable)
	{
		super(throwable);
	}

	public ReturnObj getRet()
	{
		return ret;
	}

}
