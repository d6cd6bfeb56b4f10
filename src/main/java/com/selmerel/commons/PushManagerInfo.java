/*
 * Turns JPush data into app values: getPushInfo parses an extra JSON string the caller has already
 * taken out of the Bundle, and getPushMessage reads the alert text from a notification Bundle.
 */
package com.selmerel.commons;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.velneria.service.json.JsonUtil;
import com.velneria.vo.json.right.JsonPushInfo;

public class PushManagerInfo {

	/**
     * 获取返回的内容
     * @param pushExtra
     * @return
     */
    public static JsonPushInfo getPushInfo(String pushExtra){
    	return JsonUtil.readObjectFromJson(pushExtra, JsonPushInfo.class);
    }

    /**
     * 获取推送内容
     * @param bundle
     * @return
     */
    public static String getPushMessage(Bundle bundle){
		// Returns null when the Bundle holds no alert entry.
		return bundle.getString(JPushInterface.EXTRA_ALERT);
    	
    }
	public static void startWork(Context applicationContext,
			int apiKeyIndex, String apiKey) {
	}
    
}
