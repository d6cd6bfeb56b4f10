package com.selmerel.asynctask.config;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.St_LanSearchResp;

/**
 * Searches the LAN for cameras and reports the outcome through the handler: 65553 carries the
 * response array, 65554 means nothing was found.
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
			sendMessageOut(65554, "");
		} else {
			sendMessageOut(65553, arrResp);
		}
		return null;
	}

}
