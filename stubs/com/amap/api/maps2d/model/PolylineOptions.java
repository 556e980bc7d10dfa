// Stand-in for the AMap 2D map SDK's PolylineOptions: keeps what it is given.
package com.amap.api.maps2d.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
	private final List<LatLng> points = new ArrayList<LatLng>();
	private boolean dottedLine;
	private boolean geodesic;
	private int color;

	public PolylineOptions setDottedLine(boolean dottedLine) {
		this.dottedLine = dottedLine;
		return this;
	}

	public PolylineOptions addAll(Iterable<LatLng> points) {
		for (LatLng point : points)
			this.points.add(point);
		return this;
	}

	public PolylineOptions geodesic(boolean geodesic) {
		this.geodesic = geodesic;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public boolean isDottedLine() {
		return dottedLine;
	}

	public boolean isGeodesic() {
		return geodesic;
	}

	public int getColor() {
		return color;
	}
}
