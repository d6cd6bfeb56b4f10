package com.velneria.vo.asyncJson.logs;

/**
 * An attachment log entry as listed on the log screen.
 */
public class PartLogInfo extends JsonPartLogInfoVo {

	/**
	 * Adds no fields to JsonPartLogInfoVo.
	 */
	private static final long serialVersionUID = 1L;
}
