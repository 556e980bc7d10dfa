// Stand-in for the AMap 2D map SDK's Polyline: the line AMap.addPolyline made from its options.
package com.amap.api.maps2d.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
	private final PolylineOptions options;

	public Polyline(PolylineOptions options) {
		this.options = options;
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(options.getPoints());
	}

	public PolylineOptions getOptions() {
		return options;
	}
}
