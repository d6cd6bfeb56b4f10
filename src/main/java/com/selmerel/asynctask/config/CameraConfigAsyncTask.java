package com.selmerel.asynctask.config;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.St_LanSearchResp;

/**
 * Searches the LAN for cameras and reports the outcome through the handler: CAMERA_CONFIG_SUCCESS carries the
 * response array, CAMERA_CONFIG_FAIL means nothing was found.
 */
public class CameraConfigAsyncTask extends BaseAsyncTask {

	public CameraConfigAsyncTask(Context context,
			BaseActivity.MessageHandler handler) {
		super(context, handler);
		this.m_handler = handler;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		sendMessageOut(1, "");
		Camera.init();
		St_LanSearchResp[] arrResp = Camera.SearchLAN();
		if (null == arrResp || arrResp.length == 0) {
			sendMessageOut(ConstantInterface.CAMERA_CONFIG_FAIL, "");
		} else {
			sendMessageOut(ConstantInterface.CAMERA_CONFIG_SUCCESS, arrResp);
		}
		return null;
	}

}
