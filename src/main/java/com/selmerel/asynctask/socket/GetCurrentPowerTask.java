/*
 * Fetches a socket's current power draw on a background thread. After a code-1 start message it
 * sends session id and device MAC as a request named getPowerCost. On success the response message
 * is parsed as JSON into JsonSocketPowerRetInfo and its current power is reported under
 * SOCKET_GET_POWER_SUCC. Otherwise the server's text goes out under SOCKET_GET_POWER_FAIL, or the
 * network tip under NETWORK_ERROR when offline.
 */
package com.selmerel.asynctask.socket;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.easmartpower.R;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.socket.JsonSocketPowerInfo;
import com.velneria.vo.asyncJson.socket.JsonSocketPowerRetInfo;
import com.velneria.vo.json.service.ReturnObj;

/**
 * 获取当前功耗值
 * 
 */
public class GetCurrentPowerTask extends BaseAsyncTask {

	
	public GetCurrentPowerTask(Context context, BaseActivity.MessageHandler handler) {
		super(context, handler);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		what = 1;
		String msg = "";
		sendMessageOut(what, msg);

		// Arguments are session id then device MAC; the session id is stored in the inherited
		// sessionId field.
		sessionId = params[0];
		String deviceMac = params[1];

		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected) {
			JsonSocketPowerInfo info = new JsonSocketPowerInfo();
			info.setSessionId(sessionId);
			info.setDeviceMac(deviceMac);
			ReturnObj ret = saveToServer(info, "getPowerCost");
			
			if (ret.isSucc()) {
				String message = ret.getMsg();
				JsonSocketPowerRetInfo resObj = JsonUtil.readObjectFromJson(message,
						JsonSocketPowerRetInfo.class);
				
				sendMessageOut(ConstantInterface.SOCKET_GET_POWER_SUCC, resObj.getCurrentPower());
			} else {
				sendMessageOut(ConstantInterface.SOCKET_GET_POWER_FAIL, ret.getMsg());
			}
		}else{
			sendMessageOut(ConstantInterface.NETWORK_ERROR, mContext.get().getResources().getString(R.string.tip_network));
		}
		return null;
	}

}
