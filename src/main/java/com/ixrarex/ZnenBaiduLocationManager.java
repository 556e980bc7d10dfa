/*
 * Wraps the Baidu location SDK client so that each location fix it delivers becomes a standard
 * android.location.Location, broadcast inside the app's own package under
 * ZnenConst.ACTION_LOCATION_CHANGED. init must run first, because it creates the client and
 * registers this object as the client's listener. requestCurrentLocation then configures and
 * starts the client, and stopGetLocation stops it. onReceiveLocation filters each result, converts
 * it and sends it.
 */
package com.ixrarex;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class ZnenBaiduLocationManager implements BDLocationListener {
	protected ZnenApp znenApp = null;
	protected LocationClient locationClient = null;	
	
	/**
	 * Built once in the constructor and reused for every broadcast, so each send overwrites the
	 * previous "location" extra.
	 */
	private Intent locationChangeIntent;
	
	public ZnenBaiduLocationManager(){
		locationChangeIntent = new Intent(ZnenConst.ACTION_LOCATION_CHANGED);
	}
	public void init(Context context){
		// The cast throws ClassCastException unless the context passed in is the ZnenApp instance.
		znenApp = (ZnenApp)context;
		locationClient = new LocationClient(znenApp);
		locationClient.registerLocationListener(this);
	}
	public void startGetLocation(){
		
	}
	public void requestCurrentLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		option.setAddrType("all");
		option.setNeedDeviceDirect(true);
		
		option.setProdName("locator.example");
		
		locationClient.setLocOption(option);
		locationClient.start();
	}
	
	public void stopGetLocation(){
		locationClient.stop();
	}
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {		
		ZnenLogger.printf("Receive Baidu Location Update");
		if (bdLocation==null )
			return ;
		
		// Only GPS, network, cache and offline results carry a fix; the other types are errors
		// without one, and nothing is broadcast for them.
		int locType = bdLocation.getLocType();
		if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
				&& locType != BDLocation.TypeCacheLocation && locType != BDLocation.TypeOffLineLocation
				&& locType != BDLocation.TypeOffLineLocationNetworkFail)
			return ;
		
		// Starts as the GPS provider, so cache and offline results, which match neither branch
		// below, are also reported as GPS.
		Location locationToReport = new Location(LocationManager.GPS_PROVIDER);
		
		if (locType == BDLocation.TypeGpsLocation){
			locationToReport.setProvider(LocationManager.GPS_PROVIDER);
		}
		else if (locType == BDLocation.TypeNetWorkLocation){
			locationToReport.setProvider(LocationManager.NETWORK_PROVIDER);
		}		
		
		ZnenCoordinate gpsProviderCoordinate = ZnenUtils.baiduLocationToGPSCoordinate(bdLocation);
		
		// The timestamp is the device clock at the moment of receipt, not a time read from the SDK
		// result.
		locationToReport.setTime(System.currentTimeMillis());
		locationToReport.setLongitude(gpsProviderCoordinate.longitude);
		locationToReport.setLatitude(gpsProviderCoordinate.latitude);
		locationToReport.setAccuracy(bdLocation.getRadius());
		
		locationChangeIntent.putExtra("location", locationToReport);
		// Setting the package limits delivery of the broadcast to receivers in this app.
		locationChangeIntent.setPackage(znenApp.getPackageName());
		znenApp.sendBroadcast(locationChangeIntent);
		
		
	}
}
