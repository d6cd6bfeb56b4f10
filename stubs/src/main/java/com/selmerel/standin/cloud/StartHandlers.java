/*
 * Part of the stand-in for the vendor cloud (see StandInCloud): the calls of the app's start,
 * the update check and download (EaUpdateService) and the advert (EaADService), over what
 * CloudData.program and CloudData.advert hold (nothing in the seed).
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.ReturnObjUtil;
import com.selmerel.commons.WebServiceDescription;

import java.util.Arrays;
import java.util.Base64;

class StartHandlers {

	static void register(StandInCloud cloud) {
		final CloudData data = cloud.getData();

		// The newest program; with none, "9980" (ReturnObjUtil.NONewVersion).
		cloud.put(WebServiceDescription.CHECKFILE_METHOD, new Handler() {
			@Override
			public JSONObject handle(JSONObject request) {
				if (data.program == null) {
					return StandInCloud.error(ReturnObjUtil.NONewVersion);
				}
				JSONObject reply = StandInCloud.success();
				reply.put("version", data.program.getString("version"));
				reply.put("context", data.program.getString("context"));
				reply.put("filesize", data.program.getBytes("file").length);
				return reply;
			}
		});

		// Bytes begin..end (inclusive) of the program file, in Base64 and not encrypted.
		cloud.put(WebServiceDescription.LOADFILE_METHOD, new StandInCloud.PlainReply() {
			@Override
			public String reply(JSONObject request) {
				byte[] file = data.program == null ? new byte[0] : data.program.getBytes("file");
				int begin = (int) Math.min(request.getLongValue("begin"), file.length);
				int end = (int) Math.min(request.getLongValue("end") + 1, file.length);
				return Base64.getEncoder().encodeToString(Arrays.copyOfRange(file, begin, Math.max(begin, end)));
			}
		});

		cloud.put(WebServiceDescription.GETADVERTISEMENT_METHOD, new Handler() {
			@Override
			public JSONObject handle(JSONObject request) {
				JSONObject reply = StandInCloud.success();
				reply.put("isShow", data.advert == null ? "0" : "1");
				reply.put("fileName", data.advert == null ? "" : data.advert.getString("fileName"));
				reply.put("photo", data.advert == null ? "" : Base64.getEncoder().encodeToString(data.advert.getBytes("photo")));
				return reply;
			}
		});
	}
}
