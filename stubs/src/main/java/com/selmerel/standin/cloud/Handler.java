/*
 * Part of the stand-in for the vendor cloud (see StandInCloud): one web-service method.
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSONObject;

public interface Handler {

	/** The reply JSON ({opstate, msg, ...}) to the decrypted argument of the call. */
	JSONObject handle(JSONObject request) throws Exception;
}
