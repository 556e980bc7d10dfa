// Stand-in for the Baidu map SDK's BaiduMap: draws nothing, keeps the overlays, status and traffic flag it is given.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private MapStatusUpdate mapStatusUpdate;
	private boolean trafficEnabled;

	BaiduMap() {
	}

	public void clear() {
		overlays.clear();
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatusUpdate = update;
	}

	/**
	 * Sets the status at once here; Baidu's map animates the move.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		mapStatusUpdate = update;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public List<OverlayOptions> getOverlays() {
		return overlays;
	}

	public MapStatusUpdate getMapStatusUpdate() {
		return mapStatusUpdate;
	}
}
