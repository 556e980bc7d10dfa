/*
 * Plots a list of ZnenLocation records on a Baidu map. onCreate reads the list from the "location"
 * extra while a loading dialog is shown. A single record goes to showSingleLocation, which draws
 * an accuracy circle, a marker and a time label and jumps to zoom level 18. Several records go to
 * showLocationTrack, which marks every point, joins them with a textured polyline and animates to
 * their bounds. The next and previous menu items step mCurrentIndex through the same list and
 * redraw one record at a time through showSingleLocation.
 */
package com.ixrarex;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationMapActivity extends ZnenActivity {
	
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	
	private ArrayList<ZnenLocation> mLocationList = null;

	/**
	 * Index of the record shown through the menu. It starts at 0 even when the whole track is
	 * drawn, so the first "next" from the track view shows the record at index 1.
	 */
	private int mCurrentIndex = 0;
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	
	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog covers all the drawing in onCreate, which runs synchronously, and is hidden
		// when onCreate ends.
		showProgressDialog(getString(R.string.loading), getString(R.string.loading_map));
		
        setContentView(R.layout.activity_location_map);
        
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		
        // The list must be present and non-null, since size() is called on it directly.
        mLocationList = (ArrayList<ZnenLocation>) this.getIntent().getExtras().getSerializable("location");
        
        if(mLocationList.size() == 0){
        	debugLog("Location List is empty");
        }else if(mLocationList.size() == 1){
        	showSingleLocation(mLocationList.get(0));    	
        }else if(mLocationList.size() > 1){
        	showLocationTrack(mLocationList);
        }
        
        hideProgressDialog();		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_location_map, menu);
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
			// "Next" wraps around: with 3 records, index 2 becomes 3, which resets to 0.
			mCurrentIndex++;
			if(mCurrentIndex >= mLocationList.size()){
				mCurrentIndex = 0;
			}
			// On an empty list the index becomes 1 and then resets to 0 because 1 >= 0; this guard
			// keeps get(0) from running.
			if(mLocationList.size() > 0)
				showSingleLocation(mLocationList.get(mCurrentIndex));
			return true;
		case R.id.action_previous:
			// "Previous" does not wrap: at index 0 it stays at 0 and redraws that record.
			if(mCurrentIndex > 0){
				mCurrentIndex--;
			}
			if(mLocationList.size() > 0)
				showSingleLocation(mLocationList.get(mCurrentIndex));
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	public void showSingleLocation(ZnenLocation location){
		// Each call removes all overlays, including a drawn track, so stepping through records
		// shows one record at a time.
		mBaiduMap.clear();
		
		// Unlike showLocationTrack, this converts to Baidu coordinates through
		// ZnenUtils.znenLocationToBaiduLocation.
		LatLng desLatLng = ZnenUtils.znenLocationToBaiduLocation(location);
		
		// The circle's radius is the record's accuracy rounded to a whole number, filled with a
		// semi-transparent light blue.
		OverlayOptions ooCircle = new CircleOptions()
		.fillColor(0x8877BBFF)
		.center(desLatLng)
		.radius(Math.round(location.getAccuracy()));
		mBaiduMap.addOverlay(ooCircle);
		
        BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_marker);
        // 构建MarkerOption，用于在地图上添加Marker  
        OverlayOptions option = new MarkerOptions()
            .position(desLatLng)  
            .icon(bitmap);
        //在地图上添加Marker，并显示  
        mBaiduMap.addOverlay(option);  
        
        OverlayOptions textOption = new TextOptions()
        .bgColor(0xAAFFFF00)
        .fontSize(24)
        .fontColor(0xFFFF00FF)
        .text(location.getTimeStr())
        .position(desLatLng);
        mBaiduMap.addOverlay(textOption);
        
        // Move to the current location
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(desLatLng)
                .zoom(18)
                .build();
        
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        
        // setMapStatus jumps straight to the point, whereas the track view animates.
        mBaiduMap.setMapStatus(mMapStatusUpdate);       
	}
	
	public void showLocationTrack(ArrayList<ZnenLocation> locationList){
		mBaiduMap.clear();
		
	    List<LatLng> points = new ArrayList<LatLng>();
	    // Holds one texture index per point, each 0, so every part of the polyline uses the only
	    // texture in customList, up_arrow.
	    List<Integer> index = new ArrayList<Integer>();
	    LatLngBounds.Builder builder = new LatLngBounds.Builder();
	    
	    BitmapDescriptor custom1 = BitmapDescriptorFactory.fromResource(R.drawable.up_arrow);
	    
	    List<BitmapDescriptor> customList = new ArrayList<BitmapDescriptor>();
	    customList.add(custom1);
	    
	    for(int i=0; i<locationList.size(); i++)
	    {
	    	ZnenLocation location = locationList.get(i);
	    	
	    	// Every record is converted and plotted, whatever its coordinates.
	    	LatLng cenpt = new LatLng(location.getLatitude(), location.getLongitude());
			
			// Convert GPS location to Baidu coordinates
			CoordinateConverter converter  = new CoordinateConverter();
			converter.from(CoordinateConverter.CoordType.GPS);
			converter.coord(cenpt);
			LatLng desLatLng = converter.convert();
			
	        points.add(desLatLng);
	        index.add(0);
	        
	        BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_marker);
			 // 构建MarkerOption，用于在地图上添加Marker  
	        OverlayOptions option = new MarkerOptions()
	            .position(desLatLng)  
	            .icon(bitmap);
	        //在地图上添加Marker，并显示  
	        mBaiduMap.addOverlay(option);        
	        
	        // Each converted point widens the bounds used for the final camera move, so the whole
	        // track fits on screen.
	        builder.include(desLatLng);
	    }
	    
	    //Build the polyline through the track points
	    OverlayOptions ooPolyline = new PolylineOptions()
	        .width(16)
	        .color(0x8877BBFF)	
	        .points(points)
	        .customTextureList(customList)
	        .textureIndex(index);
	    
	    //加上覆盖物
	    mBaiduMap.addOverlay(ooPolyline); 	    

	    //Create the bounds covering the points
	    LatLngBounds bounds = builder.build();
	    //Move to the bounds
	    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
	    mBaiduMap.animateMapStatus(u);	    

	}	

}
