// Stand-in for the Baidu map SDK's PolylineOptions: keeps what it is given.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
	private int width;
	private int color;
	private List<LatLng> points;
	private List<BitmapDescriptor> customTextureList;
	private List<Integer> textureIndex;

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	/**
	 * Any list is kept here, even null or a single point; the SDK's PolylineOptions throws
	 * IllegalArgumentException for those.
	 */
	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public PolylineOptions customTextureList(List<BitmapDescriptor> customTextureList) {
		this.customTextureList = customTextureList;
		return this;
	}

	public PolylineOptions textureIndex(List<Integer> textureIndex) {
		this.textureIndex = textureIndex;
		return this;
	}

	public int getWidth() {
		return width;
	}

	public int getColor() {
		return color;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public List<BitmapDescriptor> getCustomTextureList() {
		return customTextureList;
	}

	public List<Integer> getTextureIndex() {
		return textureIndex;
	}
}
