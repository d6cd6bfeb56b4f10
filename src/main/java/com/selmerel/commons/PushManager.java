/*
 * Reads JPush data from a notification Bundle: getPushInfo parses the EXTRA_EXTRA string as JSON
 * into a JsonPushInfo, and getPushMessage returns the EXTRA_ALERT text.
 */
package com.selmerel.commons;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.velneria.service.json.JsonUtil;
import com.velneria.vo.json.right.JsonPushInfo;

/**
 *  此类描述的是是 获取推送信息
 */
public class PushManager {

    
    /**
     * 获取返回的内容
     * @param bundle
     * @return
     */
    public static JsonPushInfo getPushInfo(Bundle bundle){
    	
    	 // A missing extra yields null here, which is passed to the JSON reader unchanged.
    	 String pushExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
    	 
    	return JsonUtil.readObjectFromJson(pushExtra, JsonPushInfo.class);
    }

    /**
     * 获取推送内容
     * @param bundle
     * @return
     */
    public static String getPushMessage(Bundle bundle){
		return bundle.getString(JPushInterface.EXTRA_ALERT);
    	
    }
}
