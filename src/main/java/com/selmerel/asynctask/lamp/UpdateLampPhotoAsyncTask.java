/*
 * Sends a lamp's photo to the server on a background thread, then saves the file name as the
 * lamp's image path in the local database and reports a result code to the handler given at
 * construction. The four string arguments are read by position: session id, file name, photo data,
 * MAC address. Every path ends in one sendMessageOut call carrying the current what and msg
 * values.
 */
package com.selmerel.asynctask.lamp;

import android.content.Context;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.lamp.LampInfoController;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.device.JsonDevicePhotoInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.LampInfoVO;

/**
 * @description 修改图片
 */
public class UpdateLampPhotoAsyncTask extends BaseAsyncTask {
	private Context context;
	/**
	 * Lamp whose image path is overwritten with the uploaded file name once the server has
	 * replied.
	 */
	private LampInfoVO curLamp;
	private String fileName;
	private String photo;
	private String mac;
	private ReturnObj result;

	public UpdateLampPhotoAsyncTask(Context context,
			BaseActivity.MessageHandler h, LampInfoVO lampInfo) {
		super(context, h);
		this.context = context;
		this.curLamp = lampInfo;
	}

	@Override
	protected Boolean doInBackground(String... args) {
		sessionId = args[0];
		fileName = args[1];
		photo = args[2];
		mac = args[3];
		what = ConstantInterface.NETWORK_ERROR;
		boolean isNet = NetWorkUtil.isConnectInternet(mContext.get());
		if (isNet) {
			JsonDevicePhotoInfo photoInfo = new JsonDevicePhotoInfo();
			photoInfo.setSessionId(sessionId);
			photoInfo.setFileName(fileName);
			photoInfo.setPhoto(photo);
			photoInfo.setMac(mac);
			try {
				result = saveToServer(photoInfo, "updateAppPhoto");
				// Server success gives code 2340 and rejection gives 2341. In both cases the local
				// path is still saved and msg is cleared to empty, so the handler gets only the
				// code.
				if (result.isSucc()) {
					what = 2340;
				} else {
					what = 2341;
				}
				Log.i("tag", "返回的消息是" + result.getMsg());
				// 保存图片路径到本地数据库
				curLamp.setImgPath(fileName);
				LampInfoController lampController = new LampInfoController(
						mContext.get());
				lampController.updateLampInfo(curLamp);

				msg = "";
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
			} catch (RequestFailException e) {
				// Request failures report code 4 with the exception text. The local save steps are
				// skipped, so the database keeps the old path.
				what = 4;
				msg = e.getMessage();
			}
		} else {
			what = ConstantInterface.NETWORK_ERROR;
			msg = "无法连接到外网，请检查网络连接.";
		}

		sendMessageOut(what, msg);
		return null;
	}
}
