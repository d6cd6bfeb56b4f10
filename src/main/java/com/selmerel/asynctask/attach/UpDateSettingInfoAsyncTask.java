/*
 * Downloads the key list for one controller setting from the server and stores it locally.
 * doInBackground takes the user name and then the session id, and sends code 17 first. It queries
 * "getControlInfEaSocket" with the setting's id as flag. When the reply parses, it copies the keys
 * into the setting, stamps it with the constructor's timestamp and inserts it through
 * AttachRemoteController. Every outcome except an offline user ends with code 566 and an empty
 * message, including no connection, a failed reply and swallowed exceptions.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.controller.JsonSocketConGetControllerParamInfo;
import com.velneria.vo.asyncJson.attach.controller.JsonSocketConGetControllerRetInfo;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.json.service.ReturnObj;

public class UpDateSettingInfoAsyncTask extends BaseAsyncTask {

	private AttachControllerSettingVO mSettingInfo;
	private AttachRemoteController arcController;
	/**
	 * Written onto the setting only when a reply is saved.
	 */
	private String mTimestamp;

	public UpDateSettingInfoAsyncTask(Context context,
			BaseActivity.MessageHandler handler, AttachControllerSettingVO settingInfo,
			String timestamp) {
		super(context, handler);
		arcController = new AttachRemoteController(context);
		mSettingInfo = settingInfo;
		mTimestamp = timestamp;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		userName = params[0];
		sessionId = params[1];

		what = 17;
		msg = "";
		sendMessageOut(what, msg);
		try {
			boolean isConnetInternet = NetWorkUtil.isConnectInternet(mContext
					.get());
			if (isConnetInternet) {
				JsonSocketConGetControllerParamInfo jsonParam = new JsonSocketConGetControllerParamInfo();
				jsonParam.setSessionId(sessionId);
				jsonParam.setFlag(mSettingInfo.getId());
				ReturnObj ret = saveToServer(jsonParam, "getControlInfEaSocket");
				if (ret.isSucc()) {
					// This local variable shadows the task field msg, so the field stays "" for
					// the final message.
					String msg = ret.getMsg();
					JsonSocketConGetControllerRetInfo retInfo = JsonUtil
							.readObjectFromJson(msg,
									JsonSocketConGetControllerRetInfo.class);
					if (retInfo != null) {
						updateControllerInfoToDB(retInfo);
					}
				}
			}
		} catch (UserOffLineException e) {
			// 手机离线
			what = ConstantInterface.USER_OFFLINE;
			msg = e.getMessage();
			sendMessageOut(what, msg);
			// Returns early, so the handler gets USER_OFFLINE and never receives code 566.
			return null;
		} catch (RequestFailException e) {
			
		} catch (Exception e) {
			// Other failures, such as a JSON parse error, are printed and still followed by code
			// 566.
			e.printStackTrace();
		}
		what = 566;
		msg = "";
		sendMessageOut(what, msg);
		return null;
	}

	/**
	 * Always returns true, and the caller ignores the result; any exception thrown inside is
	 * caught by doInBackground's generic catch.
	 */
	private boolean updateControllerInfoToDB(
			JsonSocketConGetControllerRetInfo retInfo) {
		boolean isSucc = true;
		mSettingInfo.copyKeyValuesFromJson(retInfo.getKeys());
		mSettingInfo.setTimestamp(mTimestamp);
		arcController.insertSettingInfo(mSettingInfo);
		return isSucc;

	}

}
