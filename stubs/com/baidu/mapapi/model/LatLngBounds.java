// Stand-in for the Baidu map SDK's LatLngBounds: the box around the included points (corners null when none was included).
package com.baidu.mapapi.model;

public class LatLngBounds {
	public final LatLng northeast;
	public final LatLng southwest;

	private LatLngBounds(LatLng northeast, LatLng southwest) {
		this.northeast = northeast;
		this.southwest = southwest;
	}

	public static final class Builder {
		private double north = Double.NEGATIVE_INFINITY;
		private double east = Double.NEGATIVE_INFINITY;
		private double south = Double.POSITIVE_INFINITY;
		private double west = Double.POSITIVE_INFINITY;

		public Builder include(LatLng point) {
			north = Math.max(north, point.latitude);
			south = Math.min(south, point.latitude);
			east = Math.max(east, point.longitude);
			west = Math.min(west, point.longitude);
			return this;
		}

		public LatLngBounds build() {
			if (south > north)
				return new LatLngBounds(null, null);
			return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
		}
	}
}
