/*
 * Sets the state of a single scene on the server by calling saveToServer with "setSceneState".
 * doInBackground takes the session id, scene id and state, sends what=1 first, and then one final
 * message. On a request failure, the first failure device's code is mapped through ResourcesUtil's
 * code table to a user-facing text.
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
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.profile.JsonProfileExcuteParamInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileExcuteRetInfo;

import java.util.Map;

/**
 * 设置情景模型的生效或这失效，勾选框未被勾选表示执行生效
 */
public class ExcuteProfileTask extends BaseAsyncTask {

	public ExcuteProfileTask(Context context, BaseActivity.MessageHandler handler) {
		super(context, handler);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		sessionId = params[0];
		String sceneId = params[1];
		String state = params[2];
		what = 1;
		msg = "";
		sendMessageOut(what, msg);
		JsonProfileExcuteParamInfo paramInfo = new JsonProfileExcuteParamInfo();
		paramInfo.setSessionId(sessionId);
		// The request holds a list of scene ids, and this task always sends exactly one.
		paramInfo.getSceneId().add(sceneId);
		paramInfo.setState(state);

		boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext.get());
		// 手机是否成功连接到网络
		if (isConnectInternet) {
			try {
				saveToServer(paramInfo, "setSceneState");
				what = ConstantInterface.PROFILE_EXCUTE_SUCC;
				msg = ResourcesUtil.getString(mContext.get(), R.string.p_excute_success);
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
			} catch (RequestFailException e) {
				what = 2;
				msg = e.getMessage();
				// The failure message may be the JSON reply. If it cannot be parsed, or lists no
				// failure devices, the raw message is kept.
				JsonProfileExcuteRetInfo retInfo = JsonUtil.readObjectFromJson(msg, JsonProfileExcuteRetInfo.class);
				if (null != retInfo && retInfo.getFailureDevice().size() > 0) {
					Map<String, String> codeMap = ResourcesUtil.getCodeToDescriptionMap();
					// Only the first failure device's code decides the text. An unknown code gives
					// an empty message, while what stays 2.
					String failCode = retInfo.getFailureDevice().get(0).getMsg();
					if (codeMap.containsKey(failCode)) {
						msg = codeMap.get(failCode);
					} else {
						// 默认的操作失败信息（实际上，后台提供过来的结果码是固定的）
						msg = "";
					}
				}
			}
		} else {
			// 未连接到网络，说明网络有问题
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_connetfail);
		}

		sendMessageOut(what, msg);
		return null;
	}
}
