package com.selmerel.commons.camera;

import android.graphics.Bitmap;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

/**
 * The app's camera: an IOTC Camera that remembers its UID, view account and password, the audio mode
 * last used (0 none, 1 listening, 2 speaking) and how many event reports came in since the events were
 * last looked at.
 */
public class MyCamera extends Camera implements IRegisterIOTCListener {
	/** bits of Camera.getChannelServiceType */
	private static final long SERVICE_PLAYBACK = 0x1;
	/**
	 * Each service is one bit, and a channel can report several at once.
	 */
	private static final long SERVICE_WIFI_SETTING = 0x2;
	private static final long SERVICE_EVENT_SETTING = 0x4;
	private static final long SERVICE_RECORD_SETTING = 0x8;
	/** IO-control type of an event the camera reports by itself */
	private static final int EVENT_REPORT = 8191;

	/**
	 * This holds 0 (none), 1 (listening) or 2 (speaking).
	 */
	public int LastAudioMode = 0;

	private String mName;
	private String mUID;
	private String mAccount;
	private String mPassword;
	private int mEventCount = 0;

	public MyCamera(String name, String uid, String account, String password) {
		mName = name;
		mUID = uid;
		mAccount = account;
		mPassword = password;
		// Registering itself lets receiveIOCtrlData count the camera's event reports.
		registerIOTCListener(this);
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public void resetEventCount() {
		mEventCount = 0;
	}

	public boolean getPlaybackSupported(int avChannel) {
		return (getChannelServiceType(avChannel) & SERVICE_PLAYBACK) != 0;
	}

	public boolean getWiFiSettingSupported(int avChannel) {
		return (getChannelServiceType(avChannel) & SERVICE_WIFI_SETTING) != 0;
	}

	public boolean getEventSettingSupported(int avChannel) {
		return (getChannelServiceType(avChannel) & SERVICE_EVENT_SETTING) != 0;
	}

	public boolean getRecordSettingSupported(int avChannel) {
		return (getChannelServiceType(avChannel) & SERVICE_RECORD_SETTING) != 0;
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		// Only event reports are counted. The count grows until resetEventCount is called.
		if (avIOCtrlMsgType == EVENT_REPORT) {
			mEventCount++;
		}
	}

	/**
	 * Frames and session or channel info are not used here.
	 */
	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
			int frameCount, int incompleteFrameCount) {
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
	}
}
