/*
 * Service that plays the alert sound through an AlarmPlayer set to stop when the sound ends. A
 * start request is skipped while the sound is already playing, and destroying the service stops
 * it. Bound clients get a PlayerBinder that exposes the service instance, a stop call and the
 * playing state; the stop and state calls are guarded against a player that failed to build in
 * onCreate.
 */
package com.selmerel.easmartpower.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

public class AlarmPlayService extends Service {
	public static final String INTENT_ALARM = "alarm";// 各种报警的intent
	/**
	 * 报警flag
	 */
	public static final int FLAG_ALARM = 1;

	private PlayerBinder playerBinder;
	private AlarmPlayer mAlarmPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return playerBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			mAlarmPlayer = new AlarmPlayer(this);
			// With needStop true, the completion listener stops and releases the player instead of
			// restarting it, so each start plays the sound once.
			mAlarmPlayer.setNeedStop(true);
			playerBinder = new PlayerBinder();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try {
			Bundle data = intent.getExtras();
			if (data.containsKey(INTENT_ALARM)) {
				data.getInt(INTENT_ALARM);
			}
			if (null != mAlarmPlayer && !mAlarmPlayer.isPlaying()) {
				mAlarmPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (null != mAlarmPlayer) {
				mAlarmPlayer.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取报警声音路径
	 */
	public Uri getRecordPath() {
		return Uri.parse("android:resource://com.selmerel.easmartpower/2131099648");
	}

	public class PlayerBinder extends Binder {

		public AlarmPlayService getService() {
			return AlarmPlayService.this;
		}

		public void stop() {
			if (null != mAlarmPlayer) {
				mAlarmPlayer.stop();
			}
		}

		public boolean isPlaying() {
			boolean isPlaying = false;
			if (null != mAlarmPlayer) {
				isPlaying = mAlarmPlayer.isPlaying();
			}
			return isPlaying;
		}
	}

}
