// Stand-in for the Baidu location SDK's BDLocation: one fix as LocationClient delivers it.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeCacheLocation = 65;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeOffLineLocationNetworkFail = 68;
	public static final int TypeNetWorkLocation = 161;

	double latitude;
	double longitude;
	float radius;
	float speed;
	int locType;
	String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	/** km/h, as the SDK gives it. */
	public float getSpeed() {
		return speed;
	}

	public int getLocType() {
		return locType;
	}

	/** No address lookup is made here, so this stays null. */
	public String getAddrStr() {
		return addrStr;
	}
}
