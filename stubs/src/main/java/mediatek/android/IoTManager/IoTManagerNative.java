// Stand-in for IoTManagerNative of MediaTek's SmartConnection library, which sends the Wi-Fi name and password
// to devices waiting for set-up: it hands them to the Mango devices of the device stand-in
// (StandInDevices.handOver) and reports success.
package mediatek.android.IoTManager;

import com.selmerel.standin.device.StandInDevices;

public class IoTManagerNative {

	public int StartSmartConnection(String ssid, String password, byte authMode) {
		StandInDevices.handOver(ssid, password, "16");
		return 0;
	}

	public int StopSmartConnection() {
		return 0;
	}
}
