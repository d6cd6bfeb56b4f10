package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.asyncJson.job.JsonAlarmDeleteInfo;

/**
 * Request removing breathing tasks (identityList) of a lamp ("lightRemoveRespire").
 */
public class JsonLampRemoveRespireInfo extends JsonAlarmDeleteInfo {

	/**
	 * Adds nothing; identityList keeps its parent's empty-list default on first read.
	 */
	private static final long serialVersionUID = 1L;
}
