package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.asyncJson.job.JsonAlarmDeleteInfo;

/**
 * Request removing timers of a lamp ("lightRemoveAlarms").
 */
public class JsonLampAlarmDeleteInfo extends JsonAlarmDeleteInfo {

	/**
	 * Adds nothing; identityList keeps its parent's empty-list default on first read.
	 */
	private static final long serialVersionUID = 1L;
}
