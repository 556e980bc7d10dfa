// Stand-in for the AMap 2D map SDK's AMap: draws nothing, keeps the markers, circles, polylines and camera it is given.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private final List<CircleOptions> circles = new ArrayList<CircleOptions>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraUpdate cameraUpdate;

	AMap() {
	}

	public void clear() {
		markers.clear();
		circles.clear();
		polylines.clear();
	}

	public void moveCamera(CameraUpdate update) {
		cameraUpdate = update;
	}

	/**
	 * Returns nothing here, while AMap's addMarker returns the Marker it adds, as addCircle
	 * returns a Circle.
	 */
	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void addCircle(CircleOptions options) {
		circles.add(options);
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public List<CircleOptions> getCircles() {
		return circles;
	}

	public List<Polyline> getPolylines() {
		return polylines;
	}

	public CameraUpdate getCameraUpdate() {
		return cameraUpdate;
	}
}
