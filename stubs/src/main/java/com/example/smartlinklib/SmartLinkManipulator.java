// Stand-in for SmartLinkManipulator of the HF SmartLink library, which sends the Wi-Fi name and password to
// modules waiting for set-up: it hands them to the boxes of the device stand-in (StandInDevices.handOver);
// a module that joins answers (onConnect).
package com.example.smartlinklib;

import android.content.Context;

import com.selmerel.standin.device.StandInDevices;

public class SmartLinkManipulator {
	private static SmartLinkManipulator sInstance;

	public static synchronized SmartLinkManipulator getInstence(Context context) {
		if (sInstance == null) {
			sInstance = new SmartLinkManipulator();
		}
		return sInstance;
	}

	private String mSsid;
	private String mPassword;

	public void setConnection(String ssid, String password) {
		mSsid = ssid;
		mPassword = password;
	}

	public void Startconnection(ConnectCallBack callback) {
		if (StandInDevices.handOver(mSsid, mPassword, "01")) {
			callback.onConnect(new ModuleInfo());
		}
	}

	public void StopConnection() {
	}

	public interface ConnectCallBack {
		void onConnect(ModuleInfo moduleInfo);

		void onConnectTimeOut();

		void onConnectOk();
	}
}
