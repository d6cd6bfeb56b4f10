/*
 * Runs a scene profile carried in a voice result's payload. Linked profiles go through
 * ExcuteProfileLikedTask with an on/off flag. Unlinked profiles go through ExcuteProfileTask with
 * a fixed "01". The spoken text is then posted as message 514 right after the task is started,
 * without waiting for its result.
 */
package com.selmerel.commons.voice.executer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.selmerel.asynctask.profile.ExcuteProfileLikedTask;
import com.selmerel.asynctask.profile.ExcuteProfileTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.base.EAApplication;
import com.selmerel.commons.EventManager;
import com.velneria.utils.voice.base.BaseFilter;
import com.velneria.utils.voice.bean.ActionResultBean;
import com.velneria.utils.voice.i.IFunctionExecuter;
import com.velneria.vo.profile.ProfileInfo;

import java.util.HashMap;

/**
 * 控制情景模式
 * 
 *
 */
public class ProfileExecuterImpl extends BaseFilter implements IFunctionExecuter {

	public ProfileExecuterImpl(Application appllication,Context context,Handler handler) {
		super(appllication,context, handler);
	}

	@Override
	public void executeFuction(ActionResultBean result,String userSpeechString,boolean willtScroll) {

		String opcode=result.operationCode;
		String value=result.value;
		EAApplication application=(EAApplication)appllication;

		// A payload that is not a ProfileInfo throws ClassCastException, and a null payload fails
		// at isLinked. Nothing here catches either case.
		ProfileInfo profileInfo=(ProfileInfo) result.serializableValue;

		if(profileInfo.isLinked()){//如果是已关联的模式
			String theAction="1";
			// Opcode "02" sends action "0". Every other opcode, including null-free unknown ones,
			// sends "1". A null opcode would throw here.
			if(opcode.equals("02")){
				theAction="0";
			}
			ExcuteProfileLikedTask task = new ExcuteProfileLikedTask(mContext,(BaseActivity.MessageHandler) mHandler);
			task.execute(application.getCurUser().getSessionId(),profileInfo.getpId(),theAction);
		}else{//如果是未关联的模式
			ExcuteProfileTask task = new ExcuteProfileTask(mContext,(BaseActivity.MessageHandler) mHandler);
			// The opcode is not used for unlinked profiles, so every command for them sends the
			// same "01" action.
			task.execute(application.getCurUser().getSessionId(),profileInfo.getpId(),"01");

		}

		HashMap<String,Object> hashMap=new HashMap<String,Object>();
		hashMap.put("msg", userSpeechString);
		hashMap.put("isValid", willtScroll);
		EventManager.sendMsgToHandle(mHandler, 514, hashMap);


	}

}
