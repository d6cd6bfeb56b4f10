/*
 * Renames one jack of a socket on the server and, when the server accepts, stores the new name in
 * the local database. doInBackground first sends code 1, then sends one result code: 5 for
 * success, USER_OFFLINE, 4 for request failure, or the preset NETWORK_ERROR.
 */
package com.selmerel.asynctask.socket;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.socket.SocketInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.socket.JsonJackEditInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.socket.JackInfoVO;

/**
 * @ClassName: UpdateJackInfoAsyncTask
 * @Description:更新插孔名称
 * @File: UpdateJackInfoAsyncTask.java
 * @Package com.selmerel.asynctask.socket
 */
public class UpdateJackInfoAsyncTask extends BaseAsyncTask {
	private JackInfoVO curDeviceInfo;
	/**
	 * Plain Context from the constructor, used for the network check, resources and the database
	 * controller.
	 */
	Context mContext;

	public UpdateJackInfoAsyncTask(Context context, BaseActivity.MessageHandler msgHandler, JackInfoVO curDevice) {
		super(context, msgHandler);
		mContext = context;
		curDeviceInfo = curDevice;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean isSuccess = false;
		// Message 1 is sent first with an empty map; what is then preset to NETWORK_ERROR so the no-network
		// path reports NETWORK_ERROR.
		what = 1;
		info.clear();
		EventManager.sendMsgToHandle(m_handler, what, info);
		what = ConstantInterface.NETWORK_ERROR;

		this.deviceMac = curDeviceInfo.getSocketMac();
		// params[0] is the session id and params[1] the new jack name.
		sessionId = params[0];
		String name = params[1];
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext);
		if (isConnected) {
			JsonJackEditInfo deviceInfo = new JsonJackEditInfo();
			deviceInfo.setDeviceMac(deviceMac);
			deviceInfo.setName(name);
			deviceInfo.setSessionId(sessionId);
			// The jack is identified by the socket MAC plus its jack number.
			deviceInfo.setSocketJackNumber(curDeviceInfo.getJackNumber());
			try {
				ReturnObj result = saveToServer(deviceInfo, "deviceSpigotSettingEaSocket");
				if (result.isSucc()) {
					// The name is changed in memory and the database only after a successful
					// reply. Otherwise the preset NETWORK_ERROR code is sent.
					curDeviceInfo.setJackName(name);
					updateToDb();
					what = 5;
					msg = "";
				}
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
			} catch (RequestFailException e) {
				what = 4;
				msg = e.getMessage();
			}
		} else {
			msg = mContext.getResources().getString(R.string.tip_network); // "网络未连接";
		}
		sendMessageOut(what, msg);
		return isSuccess;
	}

	/**
	 * 将插孔信息保存到数据库
	 */
	private boolean updateToDb() {
		boolean result = false;
		SocketInfoController devCon = new SocketInfoController(mContext);
		result = devCon.insertOrUpdateJackInfo(curDeviceInfo);
		return result;
	}
}
