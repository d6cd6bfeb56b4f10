/*
 * Connects the given camera in the background. After posting a start message, it connects with the
 * first parameter and starts the camera with "admin" and the second parameter. It then queues two
 * device-info requests and one audio-out format request.
 */
package com.selmerel.asynctask.config;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;

public class CameraConnectAsyncTask extends BaseAsyncTask {
	private Camera camera;

	public CameraConnectAsyncTask(Context context,
			BaseActivity.MessageHandler handler, Camera camera) {
		super(context, handler);
		this.m_handler = handler;
		this.camera = camera;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		sendMessageOut(1, "");
		camera.connect(params[0]);
		camera.start(0, "admin", params[1]);
		camera.sendIOCtrl(0,
				816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq
				.parseContent());
		camera.sendIOCtrl(0,
				816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq
				.parseContent());
		camera.sendIOCtrl(
				0,
				810,
				AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
						.parseContent());
		return null;
	}

}
