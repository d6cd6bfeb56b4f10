/*
 * Part of the stand-in for the vendor cloud (see StandInCloud): the calls of the app's start,
 * the update check (EaUpdateService) and the advert (EaADService).
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.WebServiceDescription;

class StartHandlers {

	static void register(StandInCloud cloud) {
		// No newer program than the one installed ("9980", ReturnObjUtil.NONewVersion).
		cloud.put(WebServiceDescription.CHECKFILE_METHOD, new Handler() {
			@Override
			public JSONObject handle(JSONObject request) {
				return StandInCloud.error("9980");
			}
		});

		// No advert to show.
		cloud.put(WebServiceDescription.GETADVERTISEMENT_METHOD, new Handler() {
			@Override
			public JSONObject handle(JSONObject request) {
				JSONObject reply = StandInCloud.success();
				reply.put("isShow", "0");
				reply.put("fileName", "");
				reply.put("photo", "");
				return reply;
			}
		});
	}
}
