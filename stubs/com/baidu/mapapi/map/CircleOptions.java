// Stand-in for the Baidu map SDK's CircleOptions: keeps what it is given.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
	private int fillColor;
	private LatLng center;
	private int radius;

	public CircleOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(int radius) {
		this.radius = radius;
		return this;
	}

	public int getFillColor() {
		return fillColor;
	}

	public LatLng getCenter() {
		return center;
	}

	public int getRadius() {
		return radius;
	}
}
