/*
 * Uploads a photo for one jack of a socket and records its file name in the local database.
 * doInBackground sends a progress message with code 1, then one result: 2340 or 2341 from the
 * server reply, USER_OFFLINE, 4 for request failure, or NETWORK_ERROR when offline.
 */
package com.selmerel.asynctask.socket;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.socket.SocketInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.socket.JsonJackPhotoInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.socket.JackInfoVO;

public class UpdateJackPhotoAsyncTask extends BaseAsyncTask {
	private JackInfoVO curDevice;

	public UpdateJackPhotoAsyncTask(Context context, BaseActivity.MessageHandler msgHandler, JackInfoVO deviceInfo) {
		super(context, msgHandler);
		this.curDevice = deviceInfo;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Expected order is session id, file name, photo data.
		sessionId = params[0];
		String fileName = params[1];
		String photo = params[2];

		what = ConstantInterface.NETWORK_ERROR;
		// what is preset to NETWORK_ERROR so that a later path which doesn't set it still sends
		// NETWORK_ERROR.
		sendMessageOut(1, "正在上传...");
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected) {
			JsonJackPhotoInfo info = new JsonJackPhotoInfo();
			info.setSessionId(sessionId);
			info.setDeviceMac(curDevice.getSocketMac());
			info.setFileName(fileName);
			info.setPhoto(photo);
			info.setSocketJackNumber(curDevice.getJackNumber());
			try {
				// 上传图片
				ReturnObj result = saveToServer(info, "updateAppPhotoEaSocket");
				if (result.isSucc()) {
					// 2340 when the server accepts and 2341 when it doesn't. Either way the file
					// name is then stored locally.
					what = 2340;
				} else {
					what = 2341;
				}
				curDevice.setJackImgPath(fileName);
				SocketInfoController deviceController = new SocketInfoController(mContext.get());
				// Runs only when saveToServer returns without throwing, so the two exception paths
				// leave the database unchanged.
				deviceController.insertOrUpdateJackInfo(curDevice);
				msg = "";
			} catch (UserOffLineException e) {
				// 用户异常
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
			} catch (RequestFailException e) {
				what = 4;
				msg = e.getMessage();
			}
		} else {
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(), R.string.tip_network);
		}
		sendMessageOut(what, msg);
		return null;
	}

}
