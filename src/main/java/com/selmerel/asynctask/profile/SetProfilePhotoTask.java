/*
 * Uploads a scene's photo with its file name and scene name, and reports the result through the
 * handler: code 1 first, then the outcome. params are session id, scene id, file name, photo data
 * and scene name, in that order. Unlike the alarm tasks, it checks the reply's success flag rather
 * than treating every returned reply as success.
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
import com.velneria.vo.asyncJson.profile.JsonSetProfilePhotoParamInfo;
import com.velneria.vo.json.service.ReturnObj;

/**
 * Holds no state of its own; everything comes from params and the base class fields.
 */
public class SetProfilePhotoTask extends BaseAsyncTask {

	public SetProfilePhotoTask(Context context, BaseActivity.MessageHandler handler) {
		super(context, handler);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		
		sessionId =params[0];
		String sceneId =params[1];
		String fileName =params[2];
		String photo =params[3];
		String sceneName = params[4];
		
		what = 1;
		msg ="";
		
		sendMessageOut(what, msg);
		
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		
		if (isConnected) {
			// The request object is built only on the connected path; without a network nothing is
			// prepared or sent.
			JsonSetProfilePhotoParamInfo info = new JsonSetProfilePhotoParamInfo();
			info.setSessionId(sessionId);
			info.setSceneId(sceneId);
			info.setFileName(fileName);
			info.setPhoto(photo);
			info.setSceneName(sceneName);
			
			try {
				
				ReturnObj result = saveToServer(info, "setScenePhoto");
				
				// A reply that comes back but is not successful is reported as
				// PROFILE_SETPHOTO_FAIL with empty text, so the handler gets no message to show.
				if (result.isSucc()) {
					
					what = ConstantInterface.PROFILE_SETPHOTO_SUCC;
					msg ="";
				}else {
					
					what = ConstantInterface.PROFILE_SETPHOTO_FAIL;
					msg = "";
				}
				
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
				e.printStackTrace();
			} catch (RequestFailException e) {
				// A request that throws and having no network both report NETWORK_ERROR.
				what = ConstantInterface.NETWORK_ERROR;
				msg = e.getMessage();
				e.printStackTrace();
			}
		}else {
			// Reports the connect-fail resource text, while a thrown request failure reports the
			// exception's own message.
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_connetfail);
		}
		
		sendMessageOut(what, msg);
		
		return null;
	}
	
}
