// Stand-in for BDLocation of the Baidu location SDK: a location result. The stand-in never has a fix, so a
// result reads as none: no coordinates (Double.MIN_VALUE) and no city.
package com.baidu.location;

public class BDLocation {

	public double getLatitude() {
		return Double.MIN_VALUE;
	}

	public double getLongitude() {
		return Double.MIN_VALUE;
	}

	public String getCity() {
		return null;
	}
}
