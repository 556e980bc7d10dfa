// Stand-in for the Baidu map SDK's MapStatusUpdate: the status or bounds to move to.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
	private final MapStatus mapStatus;
	private final LatLngBounds bounds;

	MapStatusUpdate(MapStatus mapStatus, LatLngBounds bounds) {
		this.mapStatus = mapStatus;
		this.bounds = bounds;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public LatLngBounds getBounds() {
		return bounds;
	}
}
