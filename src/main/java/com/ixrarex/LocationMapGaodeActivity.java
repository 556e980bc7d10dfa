/*
 * Plots a list of ZnenLocation records on an AMap 2D map. onCreate forwards savedInstanceState to
 * the MapView, gets the AMap through init and reads the "location" extra. A single record is shown
 * by showSingleLocation with a marker, a time snippet and an accuracy circle at DEFAULT_ZOOM.
 * Several records are shown by showLocationTrack with markers and a dotted geodesic polyline, with
 * the camera fitted to their bounds. The next and previous menu items walk currentIndex through
 * the list one record at a time, and the lifecycle callbacks, including state saving, are passed
 * on to the MapView.
 */
package com.ixrarex;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.amap.api.location.core.CoordinateConvert;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class LocationMapGaodeActivity extends ZnenActivity {
	
	private MapView mapView;
	private AMap aMap;
	
	private ArrayList<ZnenLocation> locationList = null;
	/**
	 * "Next" wraps from the last index back to 0, and "previous" stops at 0; with 2 records,
	 * "next" from index 1 goes to 0.
	 */
	private int currentIndex = 0;
	
	private final int DEFAULT_ZOOM = 18;
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		mapView.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Lets the MapView store its own state in the bundle that onCreate later passes back to
		// mapView.onCreate.
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume(){
		super.onResume();
		mapView.onResume();
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_location_map_gaode);
		
		mapView = (MapView) findViewById(R.id.map);
		// The MapView has to receive onCreate before init calls getMap, so this order must be
		// kept.
		mapView.onCreate(savedInstanceState);
		init();
		
		// The list must be present and non-null, since size() is called on it directly.
		locationList = (ArrayList<ZnenLocation>) this.getIntent().getExtras().getSerializable("location");
		
        if(locationList.size() == 0){
        	debugLog("Location List is empty");
        }else if(locationList.size() == 1){
        	showSingleLocation(locationList.get(0));    	
        }else if(locationList.size() > 1){
        	showLocationTrack(locationList);
        }		
		
	}
	
	private void init() {
		// Fetches the map only once; later calls keep the existing AMap.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_location_map_gaode, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		
		switch (id) {
		case R.id.action_next:
			currentIndex++;
			if(currentIndex >= locationList.size()){
				currentIndex = 0;
			}
			// On an empty list the index wraps to 0, but get(0) would still fail, so this guard
			// skips drawing.
			if(locationList.size() > 0)
				showSingleLocation(locationList.get(currentIndex));
			return true;
		case R.id.action_previous:
			if(currentIndex > 0){
				currentIndex--;
			}
			if(locationList.size() > 0)
				showSingleLocation(locationList.get(currentIndex));
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	public void showSingleLocation(ZnenLocation location){
		// Clears markers, circles and polylines so only the selected record is shown.
		aMap.clear();
		
		// GeoPoint holds micro-degrees; scale back to degrees
		GeoPoint pos = CoordinateConvert.fromGpsToAMap(location.getLatitude(), location.getLongitude());
		LatLng latLng = new LatLng(pos.getLatitudeE6() * 1e-6 , pos.getLongitudeE6() * 1e-6); 
		// The camera centers on the converted point at DEFAULT_ZOOM, which is 18, before the
		// overlays are added.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(latLng);
		// The snippet carries the record's time text for the marker's info window.
		markerOption.snippet(location.getTimeStr());
		markerOption.draggable(false);
		markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
		
		aMap.addMarker(markerOption);

		// Draw the accuracy circle
		aMap.addCircle(new CircleOptions().center(latLng)
				.radius(Math.round(location.getAccuracy()))
				.fillColor(0x8877BBFF)
				.strokeColor(0x8877BBFF).strokeWidth(0));
        
	}
	
	public void showLocationTrack(ArrayList<ZnenLocation> locationList){
		aMap.clear();
		
	    List<LatLng> points = new ArrayList<LatLng>();
	    LatLngBounds.Builder bounds = LatLngBounds.builder();
	    
	    for(int i=0; i<locationList.size(); i++){
	    	ZnenLocation location = locationList.get(i);
	    	
	    	GeoPoint pos = CoordinateConvert.fromGpsToAMap(location.getLatitude(), location.getLongitude());
	    	// Uses the same micro-degree scaling as showSingleLocation: a latitudeE6 of 31230000
	    	// gives 31.23 degrees.
	    	LatLng dstLatLng = new LatLng(pos.getLatitudeE6() * 1e-6 , pos.getLongitudeE6() * 1e-6); 

	        points.add(dstLatLng);
	        MarkerOptions markerOption = new MarkerOptions();
	        markerOption.position(dstLatLng);
	        markerOption.snippet(location.getTimeStr());
	        markerOption.draggable(false);
			markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
			aMap.addMarker(markerOption);
			
	        bounds.include(dstLatLng);
	    }

	    aMap.addPolyline(new PolylineOptions().
	    		setDottedLine(true).addAll(points)
			.geodesic(true).color(0x8877BBFF));

	    // Fits the camera to every track point, with a padding of 10 around the bounds.
	    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 10));	    
	}

}
