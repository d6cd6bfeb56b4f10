// Stand-in for SoundFileBuilder of the smartlink4x library, which plays the Wi-Fi name and password as sound
// to a device: the boxes of the device stand-in hear them (StandInDevices.handOver) when it starts.
package com.example.smartlink4x;

import android.content.Context;

import com.selmerel.standin.device.StandInDevices;

public class SoundFileBuilder {

	public SoundFileBuilder(Context context) {
	}

	private String mSsid;
	private String mPassword;

	public void setmSsidAndPswd(String ssid, String password) {
		mSsid = ssid;
		mPassword = password;
	}

	public void start() {
		StandInDevices.handOver(mSsid, mPassword, "01");
	}

	public void stop() {
	}
}
