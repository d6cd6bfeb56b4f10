/*
 * Sends a scene's arming time to the server together with the phone's current time, and reports
 * the result through the handler: code 1 first, then an outcome code. params are session id, scene
 * id and alarm time. As with the alarm-enable task, a failed request that names conflicting
 * devices opens the conflict screen, so the context passed in must be a BaseActivity.
 */
package com.selmerel.asynctask.profile;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.DateUtil;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.profile.ProfileConflictActivity;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.profile.JsonProfileAlarmRetInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileAlarmTimeParamInfo;

import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * 设置布防时间
 */
public class SetProfileAlarmTimeTask extends BaseAsyncTask {
	/**
	 * Kept for the cast to BaseActivity that starts the conflict screen.
	 */
	private Context context;
	public SetProfileAlarmTimeTask(Context context, BaseActivity.MessageHandler handler) {
		super(context, handler);
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		
		sessionId = params[0];
		String sceneId =params[1];
		String alarmTime =params[2];
		
		what = 1; 
		msg = "";
		sendMessageOut(what, msg);
		JsonProfileAlarmTimeParamInfo reqInfo =new JsonProfileAlarmTimeParamInfo();
		reqInfo.setSessionId(sessionId);
		reqInfo.setSceneId(sceneId);
		reqInfo.setAlarmTime(alarmTime);
		// The phone's time at the moment the request is built, formatted by
		// DateUtil.getFormatTime.
		reqInfo.setMobileTime(DateUtil.getFormatTime(new Date()));
		
        boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext.get());
		
		if(isConnectInternet){
			//连接到广域网
			try {
				// Any reply that arrives without an exception counts as success; its body is not
				// checked.
				saveToServer(reqInfo, "setSceneAlarmTime");
				what = ConstantInterface.PROFILE_SET_ALARM_TIME_SUCC;//保存成功
				
			} catch (UserOffLineException e) {
				
				what = ConstantInterface.USER_OFFLINE;
				this.msg = e.getMessage();
				
			} catch (RequestFailException e) {
				
				// When the failure body lists devices that conflict, they go to
				// ProfileConflictActivity with REQUEST_CONFLICT and code
				// PROFILE_SET_ALARM_TIME_CONFLICT is reported instead of
				// PROFILE_SET_ALARM_TIME_FAIL.
				what =  ConstantInterface.PROFILE_SET_ALARM_TIME_FAIL;
				// Local to the catch block, so the field text sent at the end stays empty for both
				// the fail and the conflict codes.
				String msg = e.getRet().getMsg();
				JsonProfileAlarmRetInfo retInfo = JsonUtil.readObjectFromJson(msg, JsonProfileAlarmRetInfo.class);
				if(retInfo!=null && retInfo.getFailureDevice().size() > 0){
					((BaseActivity)context).doStartActivityForResult(context, ProfileConflictActivity.class, ProfileConflictActivity.REQUEST_CONFLICT, ProfileConflictActivity.KEY_DEVICELIST, (ArrayList)retInfo.getFailureDevice());
					what = ConstantInterface.PROFILE_SET_ALARM_TIME_CONFLICT;
				}
				
			}
		}else{
			// No connection uses the fail code rather than NETWORK_ERROR.
			what = ConstantInterface.PROFILE_SET_ALARM_TIME_FAIL;
			this.msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_connetfail);
			
		}
		
		sendMessageOut(what, msg);
		return null;
	}

}
