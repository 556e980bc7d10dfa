/*
 * Opens each of the two map screens with three fixed GPS points and checks two things: that the
 * whole track is drawn with the camera fitted to it, and that the next and previous menu items
 * then show one point at a time. In the Baidu test the overlays are read once and checked again
 * after every click. That way the same list shows first the full track and then the single-point
 * view. The Gaode test checks the same steps through its markers, polylines and circles. A last
 * test only needs the menu clicks on an empty list to finish without throwing.
 */
package com.ixrarex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.CircleOptions;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LocationMapTest extends AppTestBase {
	// GPS (39.915, 116.404) is GCJ-02 (39.916404, 116.410244) and BD-09 (39.922700, 116.416627)
	// next and previous wrap around the three points: each step of STEPS shows the point at SHOWS
	private static final int[] STEPS = { R.id.action_next, R.id.action_previous, R.id.action_previous, R.id.action_next, R.id.action_next, R.id.action_next };
	/**
	 * The two tables go step by step. From the full track, next shows point 1, previous shows 0,
	 * and a second previous stays at 0. Then next walks to 1 and 2, and after the last point it
	 * returns to 0.
	 */
	private static final int[] SHOWS = { 1, 0, 0, 1, 2, 0 };
	/**
	 * JUnit makes a new instance for each test, so this list starts empty every time. Calling
	 * open(Class) twice in one test would give it six points.
	 */
	private final ArrayList<ZnenLocation> list = new ArrayList<ZnenLocation>();

	private Activity open(Class<?> c) throws Exception {
		// Each row holds latitude and then longitude. The constructor below takes longitude first,
		// so the indices are swapped there.
		double[][] p = { { 39.915, 116.404 }, { 39.925, 116.414 }, { 39.905, 116.394 } };
		for (int i = 0; i < 3; i++) {
			// The times differ by 600 per point, so each label and snippet expected later comes
			// from its own point's getTimeStr().
			list.add(new ZnenLocation(p[i][1], p[i][0], 12.6f, 0, 1700000000 + i * 600, "gps", "", 2, "UTC", ""));
		}
		// Sends the same list object the assertions compare against, so the expected time strings
		// come from exactly what the screen received.
		return open(new Intent(app, c).putParcelableArrayListExtra("location", list));
	}

	@Test
	public void baiduMapShowsTrackAndSteps() throws Exception {
		Activity a = open(LocationMapActivity.class);
		BaiduMap m = ((com.baidu.mapapi.map.MapView) a.findViewById(R.id.bmapView)).getMap();
		List<OverlayOptions> o = m.getOverlays();
		// Before any click, the overlays are the three markers at indices 0 to 2 and then the
		// polyline at index 3.
		List<LatLng> line = ((PolylineOptions) o.get(3)).getPoints();
		assertEquals(4, o.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(line.get(i), ((MarkerOptions) o.get(i)).getPosition());
		}
		// Point 0 is drawn in converted coordinates, not the raw 39.915, 116.404. So every later
		// position is taken from the drawn line rather than from the input.
		near(line.get(0), 39.922700, 116.416627);
		// Point 1 (39.925, 116.414) is the largest in both axes and point 2 (39.905, 116.394) the
		// smallest. So they must become the northeast and southwest corners of the fitted bounds.
		LatLngBounds b = m.getMapStatusUpdate().getBounds();
		near(b.northeast, line.get(1).latitude, line.get(1).longitude);
		near(b.southwest, line.get(2).latitude, line.get(2).longitude);

		for (int s = 0; s < STEPS.length; s++) {
			shadowOf(a).clickMenuItem(STEPS[s]);
			LatLng at = line.get(SHOWS[s]);
			// After a step, the overlays are replaced by exactly a circle, a marker and a text
			// label, in that order. The marker and label are both at the shown point, and the map
			// is centred there.
			assertEquals(3, o.size());
			com.baidu.mapapi.map.CircleOptions circle = (com.baidu.mapapi.map.CircleOptions) o.get(0);
			assertEquals(13, circle.getRadius());
			near(circle.getCenter(), at.latitude, at.longitude);
			near(((MarkerOptions) o.get(1)).getPosition(), at.latitude, at.longitude);
			TextOptions label = (TextOptions) o.get(2);
			assertEquals(list.get(SHOWS[s]).getTimeStr(), label.getText());
			near(label.getPosition(), at.latitude, at.longitude);
			near(m.getMapStatusUpdate().getMapStatus().target, at.latitude, at.longitude);
		}
	}

	@Test
	public void gaodeMapShowsTrackAndSteps() throws Exception {
		Activity a = open(LocationMapGaodeActivity.class);
		AMap m = ((com.amap.api.maps2d.MapView) a.findViewById(R.id.map)).getMap();
		// The track is read from the first polyline before any click, because after a step the
		// test expects no polylines at all.
		List<com.amap.api.maps2d.model.LatLng> line = m.getPolylines().get(0).getPoints();
		assertEquals(3, m.getMarkers().size());
		for (int i = 0; i < 3; i++) {
			assertEquals(line.get(i), m.getMarkers().get(i).getPosition());
			assertEquals(list.get(i).getTimeStr(), m.getMarkers().get(i).getSnippet());
		}
		// Gaode gets a different converted position than Baidu for the same input point.
		near(line.get(0), 39.916404, 116.410244);
		com.amap.api.maps2d.model.LatLngBounds b = m.getCameraUpdate().getBounds();
		near(b.northeast, line.get(1).latitude, line.get(1).longitude);
		near(b.southwest, line.get(2).latitude, line.get(2).longitude);

		for (int s = 0; s < STEPS.length; s++) {
			shadowOf(a).clickMenuItem(STEPS[s]);
			com.amap.api.maps2d.model.LatLng at = line.get(SHOWS[s]);
			// A step leaves one marker, no polyline and a circle of radius 13. The marker's
			// snippet carries the shown point's time.
			assertEquals(1, m.getMarkers().size());
			assertEquals(0, m.getPolylines().size());
			near(m.getMarkers().get(0).getPosition(), at.latitude, at.longitude);
			assertEquals(list.get(SHOWS[s]).getTimeStr(), m.getMarkers().get(0).getSnippet());
			CircleOptions circle = m.getCircles().get(0);
			// The radius is a double here, so it is compared with a delta of zero.
			assertEquals(13, circle.getRadius(), 0);
			near(circle.getCenter(), at.latitude, at.longitude);
			near(m.getCameraUpdate().getTarget(), at.latitude, at.longitude);
		}
	}

	@Test
	public void stepsThroughAnEmptyListShowNothing() throws Exception {
		// Passes an empty list straight to the inherited open(Intent), so no points are added to
		// the field.
		for (Class<?> c : new Class<?>[] { LocationMapActivity.class, LocationMapGaodeActivity.class }) {
			Activity a = open(new Intent(app, c).putParcelableArrayListExtra("location", new ArrayList<ZnenLocation>()));
			// Passes if neither click throws on an empty list; nothing else is asserted.
			shadowOf(a).clickMenuItem(R.id.action_next);
			shadowOf(a).clickMenuItem(R.id.action_previous);
		}
	}

	/**
	 * Accepts either library's LatLng; any other type fails with a ClassCastException in the cast.
	 * Both axes must match within 1e-5 degrees.
	 */
	private static void near(Object p, double lat, double lng) {
		double[] ll = p instanceof LatLng ? new double[] { ((LatLng) p).latitude, ((LatLng) p).longitude }
				: new double[] { ((com.amap.api.maps2d.model.LatLng) p).latitude, ((com.amap.api.maps2d.model.LatLng) p).longitude };
		assertEquals(lat, ll[0], 1e-5);
		assertEquals(lng, ll[1], 1e-5);
	}
}
