/*
 * Switches a scene's smart linkage on or off on the server by calling saveToServer with
 * "setTriggerSceneCheckEnable". doInBackground takes the session id, scene id and check flag,
 * sends what=1, then a final message. Its boolean result tells onPostExecute whether to update
 * ProfileMainActivity's header.
 */
package com.selmerel.asynctask.profile;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.profile.ProfileMainActivity;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.profile.JsonProfileExcuteLinkedParamInfo;

/**
 * 设置情景模型的智能连动生效或这失效，勾选框未被勾选表示执行生效
 */
public class ExcuteProfileLikedTask extends BaseAsyncTask {

	/**
	 * The flag is kept as a field so onPostExecute, running after doInBackground, can read the
	 * value that was sent.
	 */
	private String checkEnable;

	public ExcuteProfileLikedTask(Context context, BaseActivity.MessageHandler handler) {
		super(context, handler);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Stays false on an offline user, a failed request or no network, so the header is only
		// changed after a confirmed server update.
		boolean result = false;
		sessionId = params[0];
		String sceneId = params[1];
		checkEnable = params[2];

		what = 1;
		msg = "";
		sendMessageOut(what, msg);
		JsonProfileExcuteLinkedParamInfo paramInfo = new JsonProfileExcuteLinkedParamInfo();
		paramInfo.setSessionId(sessionId);
		paramInfo.setSceneId(sceneId);
		paramInfo.setCheckEnable(checkEnable);
		boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext.get());
		// 手机是否成功连接到网络
		if (isConnectInternet) {
			try {
				saveToServer(paramInfo, "setTriggerSceneCheckEnable");
				result = true;
				what = ConstantInterface.PROFILE_EXCUTE_SUCC;
				msg = ResourcesUtil.getString(mContext.get(), R.string.p_excute_success);
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
			} catch (RequestFailException e) {
				// A request failure is reported with what=2 and the exception's message.
				what = 2;
				msg = e.getMessage();
			}
		} else {
			// 未连接到网络，说明网络有问题
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_connetfail);
		}

		sendMessageOut(what, msg);
		return result;
	}

	@Override
	public void onPostExecute(Boolean result) {
		try {
			// The cast requires the context to be a ProfileMainActivity. The header background is
			// set with true only when checkEnable is "1". Any exception, including a failed cast,
			// is printed and does not stop super.onPostExecute.
			if (result) {
				((ProfileMainActivity) mContext.get()).setHeadBackground("1".equals(checkEnable));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		super.onPostExecute(result);
	}
}
