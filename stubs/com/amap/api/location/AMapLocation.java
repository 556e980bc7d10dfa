// Stand-in for the AMap location SDK's AMapLocation: an android Location in GCJ-02 with the SDK's provider name.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
	private final AMapLocException exception = new AMapLocException(0);

	AMapLocation(Location fix) {
		super(fix);
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
