// Stand-in for LocationClient of the Baidu location SDK. There is no location service here: the client starts
// but never gets a fix, so it never reports a location.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
	}
}
