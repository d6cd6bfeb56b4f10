// Stand-in for LocationClientOption of the Baidu location SDK: how a LocationClient should locate (the
// stand-in never gets a fix, so none of the options changes anything).
package com.baidu.location;

public class LocationClientOption {

	public void setServiceName(String name) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpanMs) {
	}

	public void setPriority(int priority) {
	}

	public void setPoiNumber(int poiNumber) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	public void disableCache(boolean disable) {
	}
}
