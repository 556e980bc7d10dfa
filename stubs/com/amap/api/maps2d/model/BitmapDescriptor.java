// Stand-in for the AMap 2D map SDK's BitmapDescriptor: keeps the resource id it was made from.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
