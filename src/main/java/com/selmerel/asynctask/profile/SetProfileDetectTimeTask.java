/*
 * Sends the start and end of a scene's detection window to the server and reports the outcome
 * through the handler. params are session id, scene id, begin time and end time, in that order,
 * and all four must be present. Code 1 is sent first, then 4355 on success or 4356 on any failure
 * other than the user being offline.
 */
package com.selmerel.asynctask.profile;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.profile.JsonProfileDetectTimeParamInfo;

/**
 * 
 * 定时探测情景开始时间
 */
public class SetProfileDetectTimeTask extends BaseAsyncTask {

	public SetProfileDetectTimeTask(Context context, BaseActivity.MessageHandler handler) {
		super(context, handler);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		
		sessionId = params[0];
		String sceneId =params[1];
		String checkTimeBegin =params[2];
		String checkTimeEnd =params[3];
		
		what = 1; 
		msg = "";
		
		sendMessageOut(what, msg);
		JsonProfileDetectTimeParamInfo reqInfo =new JsonProfileDetectTimeParamInfo();
		reqInfo.setSessionId(sessionId);
		reqInfo.setSceneId(sceneId);
		reqInfo.setCheckTimeBegin(checkTimeBegin);
		reqInfo.setCheckTimeEnd(checkTimeEnd);
		
        boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext.get());
		
		if(isConnectInternet){
			//连接到广域网
			try {
				saveToServer(reqInfo, "setTriggerSceneCheckTime");
				// A reply without an exception counts as success; nothing in it is read.
				what = 4355;
				
			} catch (UserOffLineException e) {
			
				what = ConstantInterface.USER_OFFLINE;
				this.msg = e.getMessage();
				
			} catch (RequestFailException e) {
				
				
				what =  4356;
				this.msg = e.getMessage();
			}
		}else{
			// Same code as a failed request, so the handler can tell the two apart only by the
			// text.
			what = 4356;
			this.msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_connetfail);
		}
		sendMessageOut(what, msg);
		
		return null;
	}

}
