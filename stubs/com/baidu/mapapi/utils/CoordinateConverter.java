// Stand-in for the Baidu map SDK's CoordinateConverter: WGS-84 (GPS) to BD-09, through GCJ-02.
package com.baidu.mapapi.utils;

import com.amap.api.location.core.CoordinateConvert;
import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
	public enum CoordType {
		GPS
	}

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	private LatLng source;

	/**
	 * Ignores its argument and always takes the point as WGS-84; the SDK converts from the
	 * CoordType given.
	 */
	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public CoordinateConverter coord(LatLng source) {
		this.source = source;
		return this;
	}

	public LatLng convert() {
		// WGS-84 to GCJ-02 (the stand-ins' one copy of that formula), then GCJ-02 to BD-09
		double[] gcj = CoordinateConvert.toGcj02(source.latitude, source.longitude);
		double lat = gcj[0];
		double lng = gcj[1];
		double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
		double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}
}
