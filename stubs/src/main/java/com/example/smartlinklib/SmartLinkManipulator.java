// Stand-in for SmartLinkManipulator of the HF SmartLink library, which sends the Wi-Fi name and password to
// modules waiting for set-up. No module can hear this stand-in, so none answers: the app learns of a new
// device from the cloud, as it does after a real set-up.
package com.example.smartlinklib;

import android.content.Context;

public class SmartLinkManipulator {
	private static SmartLinkManipulator sInstance;

	public static synchronized SmartLinkManipulator getInstence(Context context) {
		if (sInstance == null) {
			sInstance = new SmartLinkManipulator();
		}
		return sInstance;
	}

	public void setConnection(String ssid, String password) {
	}

	public void Startconnection(ConnectCallBack callback) {
	}

	public void StopConnection() {
	}

	public interface ConnectCallBack {
		void onConnect(ModuleInfo moduleInfo);

		void onConnectTimeOut();

		void onConnectOk();
	}
}
