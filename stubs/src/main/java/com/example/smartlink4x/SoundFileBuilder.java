// Stand-in for SoundFileBuilder of the smartlink4x library, which plays the Wi-Fi name and password as sound
// to a device. The stand-in plays nothing: no device listens here.
package com.example.smartlink4x;

import android.content.Context;

public class SoundFileBuilder {

	public SoundFileBuilder(Context context) {
	}

	public void setmSsidAndPswd(String ssid, String password) {
	}

	public void start() {
	}

	public void stop() {
	}
}
