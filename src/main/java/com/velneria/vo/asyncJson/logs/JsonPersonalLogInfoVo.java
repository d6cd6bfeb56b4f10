package com.velneria.vo.asyncJson.logs;

/**
 * One entry of the personal log reply.
 */
public class JsonPersonalLogInfoVo extends PersonalLogInfo {

	/**
	 * Adds no fields to PersonalLogInfo.
	 */
	private static final long serialVersionUID = 1L;
}
