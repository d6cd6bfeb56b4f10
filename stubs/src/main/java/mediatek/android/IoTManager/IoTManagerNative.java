// Stand-in for IoTManagerNative of MediaTek's SmartConnection library, which sends the Wi-Fi name and password
// to devices waiting for set-up. The stand-in sends nothing (no device listens here) and reports success.
package mediatek.android.IoTManager;

public class IoTManagerNative {

	public int StartSmartConnection(String ssid, String password, byte authMode) {
		return 0;
	}

	public int StopSmartConnection() {
		return 0;
	}
}
