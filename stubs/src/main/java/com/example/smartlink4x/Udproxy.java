// Stand-in for Udproxy of the smartlink4x sound-wave set-up library: its UDP link to the broadcast address
// (the stand-in sends nothing).
package com.example.smartlink4x;

public class Udproxy {
	private static Udproxy sInstance;

	public static synchronized Udproxy getInstence(String broadcastIp) {
		if (sInstance == null) {
			sInstance = new Udproxy();
		}
		return sInstance;
	}
}
