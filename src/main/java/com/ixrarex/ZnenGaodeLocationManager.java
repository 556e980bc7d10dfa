/*
 * Adapts the AMap location library to the same broadcast the Baidu manager sends.
 * requestCurrentLocation obtains a LocationManagerProxy and subscribes this object.
 * onLocationChanged(AMapLocation) drops null and failed results, converts the position through
 * GCJPointer.toWSGPointer and broadcasts an android.location.Location within the app's package.
 * stopGetLocation unsubscribes, and init must run first to provide the ZnenApp.
 */
package com.ixrarex;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.ixrarex.EvilTransform.GCJPointer;
import com.ixrarex.EvilTransform.WSGPointer;

public class ZnenGaodeLocationManager implements AMapLocationListener {
	
	private LocationManagerProxy locationManagerProxy;
	protected ZnenApp znenApp = null;
	private Intent locationChangeIntent;
	
	public ZnenGaodeLocationManager(){
		locationChangeIntent = new Intent(ZnenConst.ACTION_LOCATION_CHANGED);
	}
	public void init(Context context){
		znenApp = (ZnenApp)context;		
	}
	public void startGetLocation(){
		
	}
	public void requestCurrentLocation(){
		
	    locationManagerProxy = LocationManagerProxy.getInstance(znenApp);
		locationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, -1, -1, this);
		locationManagerProxy.setGpsEnable(true);
		
	}	
	public void stopGetLocation(){
		if (locationManagerProxy != null) {
			locationManagerProxy.removeUpdates(this);			
		}
		// Clearing the proxy makes a repeated stop a no-op; the next request fetches the instance
		// again.
		locationManagerProxy = null;
	}
	@Override
	public void onLocationChanged(AMapLocation location) {
		ZnenLogger.printf("Receive Gaode Location Update");
		
		if (location == null )
			return;
		
		// A nonzero error code means the result carries no usable fix, so nothing is broadcast.
		if (location.getAMapException().getErrorCode()!=0){
			return ;
		}
		
		// The provider stays "gps" when the reported one is neither the AMap GPS provider nor the
		// AMap network provider.
		Location locationToReport = new Location("gps");
		ZnenLogger.printf(location.getProvider());
		if (LocationProviderProxy.AMapGPSProvider.equals(location.getProvider()))
			locationToReport.setProvider(LocationManager.GPS_PROVIDER);
		else if (LocationProviderProxy.AMapNetwork.equals(location.getProvider()))
			locationToReport.setProvider(LocationManager.NETWORK_PROVIDER);
		
		// GCJPointer takes latitude first, the reverse of the longitude-first order that
		// ZnenCoordinate uses.
		GCJPointer gcj = new GCJPointer(location.getLatitude(), location.getLongitude());
		WSGPointer wsgPointer = gcj.toWSGPointer();
		
		locationToReport.setTime(System.currentTimeMillis());
		locationToReport.setLongitude(wsgPointer.getLongitude());
		locationToReport.setLatitude(wsgPointer.getLatitude());
		locationToReport.setAccuracy(location.getAccuracy());
		
		locationChangeIntent.putExtra("location", locationToReport);
		locationChangeIntent.setPackage(znenApp.getPackageName());
		znenApp.sendBroadcast(locationChangeIntent);
	}
	/**
	 * Plain Location updates are only logged and never broadcast.
	 */
	@Override
	public void onLocationChanged(Location location) {
		ZnenLogger.printf("Receive  Location Update From GAODE");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}
}
