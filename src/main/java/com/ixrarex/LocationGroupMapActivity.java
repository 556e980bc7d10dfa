/*
 * Shows where each member of a group is on a Baidu map, along with the group's destination.
 * onCreate reads a list of ZnenGroupUserLocation records from the intent extras and, if the list
 * is not empty, passes it to showLocationTrack. showLocationTrack clears the map, converts each
 * member's GPS fix to Baidu coordinates and adds an avatar marker and a nickname label. It then
 * adds a marker for the destination held in znenAppContext.joinedGroup and animates to the bounds
 * of the member points. The options menu toggles the traffic layer, and the pause, resume and
 * destroy callbacks are forwarded to the MapView.
 */
package com.ixrarex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;

public class LocationGroupMapActivity extends ZnenActivity {
	
	/**
	 * Intent extra holding an ArrayList of ZnenGroupUserLocation, put with
	 * putParcelableArrayListExtra. onCreate requires it to be present and non-null.
	 */
	public static final String INTENT_KEY_GROUP_LOCATIONS = "group_locations";
	
	/**
	 * Assigned in onCreate; the lifecycle callbacks dereference it, so they depend on onCreate
	 * having run first.
	 */
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	
	private ArrayList<ZnenGroupUserLocation> groupLocationList = null;
	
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
        
		setContentView(R.layout.activity_location_map);
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
	    // Traffic starts off, so the first tap on menu_traffic turns it on and switches the item
	    // title to hide_traffic.
	    mBaiduMap.setTrafficEnabled(false);
	        		
        // Neither getExtras() nor the list is null-checked, so the caller must supply this extra;
        // an empty list only logs and leaves the map blank.
        groupLocationList = (ArrayList<ZnenGroupUserLocation>) this.getIntent().getExtras().getSerializable(INTENT_KEY_GROUP_LOCATIONS);
        
        if(groupLocationList.size() == 0){
        	debugLog("Location List is empty");
        }else{
        	showLocationTrack(groupLocationList);
        }

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_location_group_map, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		
		switch (id) {
		case R.id.menu_traffic:
		    // The title follows the new state: with traffic on it offers hide_traffic, and with
		    // traffic off it offers show_traffic.
		    if(mBaiduMap.isTrafficEnabled()) {
		        mBaiduMap.setTrafficEnabled(false);
		        item.setTitle(R.string.show_traffic);
		    } else {
		    	mBaiduMap.setTrafficEnabled(true);
		    	item.setTitle(R.string.hide_traffic);
		    }
		    return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	public void showLocationTrack(ArrayList<ZnenGroupUserLocation> locationList){
		// Removes every overlay first, so a second call redraws from scratch instead of stacking
		// markers.
		mBaiduMap.clear();
		
	    LatLngBounds.Builder builder = new LatLngBounds.Builder();
	    
	    for(int i=0; i<locationList.size(); i++)
	    {
	    	ZnenLocation location = locationList.get(i).znenUserLocation;
	    	ZnenUserProfile userProfile = locationList.get(i).znenUserProfile;
	    	
	    	// A member is skipped when either coordinate is exactly zero; for example (31.2, 0.0)
	    	// draws nothing and is left out of the camera bounds.
	    	if((location.getLatitude() !=0) && (location.getLongitude() != 0)){
		    	LatLng gpsLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				
				// Convert GPS location to Baidu coordinates
				CoordinateConverter converter  = new CoordinateConverter();
				converter.from(CoordinateConverter.CoordType.GPS);
				converter.coord(gpsLatLng);
				LatLng baiduLatLng = converter.convert();
				
		        // Only member points go into the bounds builder; the destination added below is
		        // not included, so it can fall outside the final view.
		        builder.include(baiduLatLng);
		        
		        Bitmap bmAvatar = null;
		        // A member with no avatar bitmap falls back to the ic_avatar drawable; both
		        // branches pass the picture with the ic_marker_wrapper bitmap to
		        // ZnenUtils.mergeAvatarMarker, whose result becomes the marker icon.
		        if(userProfile.getAvatar() == null){
		        	Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.ic_avatar);
		        	Bitmap bmWrapper = BitmapFactory.decodeResource(getResources(),R.drawable.ic_marker_wrapper);
		        	bmAvatar = ZnenUtils.mergeAvatarMarker(bm, bmWrapper);
		        }else{
		        	Bitmap bm = userProfile.getAvatar();
		        	Bitmap bmWrapper = BitmapFactory.decodeResource(getResources(),R.drawable.ic_marker_wrapper);
		        	bmAvatar = ZnenUtils.mergeAvatarMarker(bm, bmWrapper);
		        }

				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(bmAvatar);
				OverlayOptions option = new MarkerOptions().position(baiduLatLng).icon(bitmap);
				mBaiduMap.addOverlay(option);
				
				// The label shares the marker's position: size-24 magenta text on a
				// semi-transparent yellow background, with both colors given as ARGB.
				OverlayOptions textOption = new TextOptions()
				.bgColor(0xAAFFFF00)
				.fontSize(24)
				.fontColor(0xFFFF00FF)
				.text(userProfile.getNickname())
				.position(baiduLatLng);
				mBaiduMap.addOverlay(textOption);

	    	}
	    }
	    
	    // The destination is drawn only when both its longitude and latitude are non-zero, the
	    // same zero rule used for members.
	    if((znenAppContext.joinedGroup.getDestLongitude() !=0) && (znenAppContext.joinedGroup.getDestLatitude() != 0)){
	    	LatLng sourceLatLng = new LatLng(znenAppContext.joinedGroup.getDestLatitude(), znenAppContext.joinedGroup.getDestLongitude());
	    	// The destination comes from the Baidu geocoder, so it is already in Baidu coordinates.
	    	
	    	BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_action_place);
	    	OverlayOptions option = new MarkerOptions().position(sourceLatLng).icon(bitmap);
	    	
	    	OverlayOptions textOption = new TextOptions()
	    	.bgColor(0xAAFFFF00)
	        .fontSize(24)
	        .fontColor(0xFFFF00FF)
	        .text(znenAppContext.joinedGroup.getDestination())
	        .position(sourceLatLng);
	    	
	    	mBaiduMap.addOverlay(option);
	    	mBaiduMap.addOverlay(textOption);
	    }
	    
	    //Create the bounds covering the points
	    LatLngBounds bounds = builder.build();
	    //Move to the bounds
	    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds);
	    // Animates rather than jumps, so that every included member point ends up in view.
	    mBaiduMap.animateMapStatus(mapStatusUpdate);	    
	
	}		
}
