/*
 * Runs one location request at a time against the platform LocationManager and broadcasts each
 * result as an intent limited to the app's package. init must run first, because it stores the
 * Context used for broadcasts and for the service lookup. startGetCurrentLocation marks a request
 * as active through lastReportStartTime and registers the network and GPS listeners. If the
 * network provider is on, it also schedules a Timer fallback. The listeners and the timer task all
 * end in reportLocationChanged, which clears lastReportStartTime, so only the first of them to
 * reach it reports. stopGetCurrentLocation and destory unregister the listeners and end the
 * request.
 */
package com.ixrarex;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Class Get Location use System Location API
 * 
 */
public class ZnenAndroidLocationManager {

	private Context appContext = null;
	private LocationManager androidLocationMgr = null;
	private Intent locationChangeIntent = new Intent(
			ZnenConst.ACTION_LOCATION_CHANGED);
	private Intent locationDeterminingIntent = new Intent(
			ZnenConst.ACTION_LOCATION_DETERMINING);
	/**
	 * lastNetworkLocation and lastGPSLocation use null to mean a fix from that provider is still
	 * outstanding; lastGPSLocation starts non-null so the first start requests GPS.
	 */
	private Location lastNetworkLocation = new Location(LocationManager.NETWORK_PROVIDER);
	private Location lastGPSLocation = new Location(LocationManager.GPS_PROVIDER);
	private Location lastReportedLocation;
	/**
	 * Start time of the active request in milliseconds. Zero means no request is active, which is
	 * the only thing isGettingLocation checks.
	 */
	private long lastReportStartTime;
	/**
	 * Timeout given to the last start, in minutes. A request older than this is treated as stuck
	 * and restarted by the next start call.
	 */
	private int lastReportInterval;
	private Timer timerLocationUpdate;
	/**
	 * Delay before the timer fallback, in milliseconds. Zero means no timer is scheduled.
	 */
	private int waitMSForLocationUpdate = 0;

	/**
	 * Start Init
	 */
	public void init(Context context) {
		appContext = context;
		// Setting the package means the broadcasts reach only receivers inside this app.
		locationChangeIntent.setPackage(context.getPackageName());
		locationDeterminingIntent.setPackage(context.getPackageName());
	}

	public void destory() {
		if (null != androidLocationMgr) {
			androidLocationMgr.removeUpdates(mNetworkLocationListener);
			androidLocationMgr.removeUpdates(mGpsLocationListener);
		}
		lastReportStartTime = 0;
		if (null != timerLocationUpdate)
			timerLocationUpdate.cancel();
	}

	/**
	 * timeout is in minutes. Returns false if a request is still within its timeout, if no
	 * provider is enabled, or if registration throws; otherwise returns true.
	 */
	public boolean startGetCurrentLocation(int timeout) {
		if (isGettingLocation()) {
			ZnenLogger.printf("Get Current Location Already Started");
			// For example, with timeout 10 the limit is 600000 ms: a call 5 minutes into the
			// request returns false, while a call 11 minutes in stops the old request and starts
			// again.
			if (System.currentTimeMillis() - lastReportStartTime <= (lastReportInterval*60*1000)){
				return false;
			}
			else {
				ZnenLogger.printf("Last Get Location did not return for too much time, restart get location");
				stopGetCurrentLocation();
			}
		} else {
			ZnenLogger.printf("Start Get Current Location ");
		}
		// The start time is set before the listeners are registered, because the listeners report
		// only while isGettingLocation is true.
		lastReportStartTime = System.currentTimeMillis();
		lastReportInterval = timeout;
		
		appContext.sendBroadcast(locationDeterminingIntent);

		// Both branches fetch the service, so the manager is looked up again on every start.
		if (null == androidLocationMgr) {
			ZnenLogger.printf("Get Location Manager");
			androidLocationMgr = (LocationManager) appContext
					.getSystemService(Context.LOCATION_SERVICE);
		} else {
			androidLocationMgr = (LocationManager) appContext
					.getSystemService(Context.LOCATION_SERVICE);
		}

		ZnenLogger.printf("getLocation Start");

		boolean isNetworkEnabled = false;
		boolean isGPSEnabled = false;

		// getting the provider
		if (androidLocationMgr
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			ZnenLogger.printf("Provider Network Enabled");
			isNetworkEnabled = true;
		} else {
			ZnenLogger.printf("Provider Network Disabled");
		}
		if (androidLocationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			ZnenLogger.printf("Provider GPS Enabled");
			isGPSEnabled = true;
		} else {
			ZnenLogger.printf("Provider GPS Disabled");
		}

		if (isNetworkEnabled || isGPSEnabled) {
			try {
				// 从网络获得位置
				if (isNetworkEnabled) {
					// Null marks the network fix as outstanding. The GPS listener will not report
					// until this becomes non-null again.
					lastNetworkLocation = null;
					androidLocationMgr.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, 0, 0,
							mNetworkLocationListener);
					ZnenLogger.printf("Request Network Update");
				} else {
					ZnenLogger.printf("Network Location Update has not returned");
				}

				// 从GPS获得位置
				if (isGPSEnabled && (lastGPSLocation != null)) {
					lastGPSLocation = null;
					androidLocationMgr.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 0, 0,
							mGpsLocationListener);
					ZnenLogger.printf("Request GPS Update");
				} else {
					ZnenLogger.printf("GPS Location Update has not returned");
				}
			} catch (Exception e) {
				ZnenLogger.printf(e.getMessage());
				// Clears the active state, so the next start call begins fresh.
				stopGetCurrentLocation();
				return false;
			}
		} else {
			// no provider is enabled
			ZnenLogger.printf("No provider enabled");
			stopGetCurrentLocation();
			return false;
		}

		if (isNetworkEnabled) {
			// The wait is half the timeout, capped at five minutes. For example, timeout 4 gives
			// 120000 ms, and timeout 20 gives 600000, which is capped to 300000.
			waitMSForLocationUpdate = Math.min(300000, 
					timeout*60*1000/2);
		}else{
			// Without the network provider no timeout is set
			waitMSForLocationUpdate = 0;
		}
		
		ZnenLogger.printf("Set Location Update Timeout :" + waitMSForLocationUpdate);
		if (waitMSForLocationUpdate > 0){
			// The task runs on the Timer's own thread and reports the best last-known fix, whether
			// or not the listeners have answered.
			// A timer left from an earlier request is cancelled; each timer ends itself once it has run.
			if (timerLocationUpdate != null)
				timerLocationUpdate.cancel();
			final Timer timer = new Timer();
			timerLocationUpdate = timer;
			timerLocationUpdate.schedule(new TimerTask() {
				
				@Override
				public void run() {
					ZnenLogger.printf("Location Update Timeout");

					// The task reads the platform's last known fixes, not the listener fields, so
					// it can report even if neither listener has answered.
					Location tmpNetworkLocation = androidLocationMgr
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					
					Location tmpGPSLocation = androidLocationMgr
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					
					// 对位置进行合并
					Location betterLocation = ZnenUtils.betterLocation(tmpGPSLocation,
							tmpNetworkLocation);
					// If a listener has already reported, reportLocationChanged returns without
					// broadcasting.
					reportLocationChanged(betterLocation);
					timer.cancel();
				}
			}, waitMSForLocationUpdate);
		}
		return true;
	}

	/**
	 * Needs androidLocationMgr, which is set only by startGetCurrentLocation. The network listener
	 * is always removed. The GPS listener is kept only while its fix is outstanding and the
	 * network fix has arrived, so a late GPS fix still fills lastGPSLocation. If both fixes are
	 * outstanding, GPS is reset to non-null so the next start requests it again.
	 */
	public void stopGetCurrentLocation() {
		androidLocationMgr.removeUpdates(mNetworkLocationListener);
		if (lastGPSLocation != null) {
			androidLocationMgr.removeUpdates(mGpsLocationListener);
		} else {
			if (lastNetworkLocation == null) {
				ZnenLogger.printf("Both Network and GPS Location Update have not returned, maybe abnormal");		
				androidLocationMgr.removeUpdates(mGpsLocationListener);
				lastGPSLocation = new Location(LocationManager.GPS_PROVIDER);
			}
		}
		
		lastReportStartTime = 0;
	}

	/**
	 * The report is the better of the new fix and the previous report; lastReportedLocation is
	 * null before the first report. Reporting ends the current request, so of the timeout task
	 * and a listener, whichever comes second reports nothing.
	 */
	public synchronized void reportLocationChanged(Location currentLocation) {
		if (!isGettingLocation())
			return;
		Location locationToReport = ZnenUtils.betterLocation(currentLocation, lastReportedLocation);
		locationChangeIntent.putExtra(
				"location",
				locationToReport);
		appContext.sendBroadcast(locationChangeIntent);
		lastReportedLocation = locationToReport;
		
		lastReportStartTime = 0;
	}

	public boolean isGettingLocation(){
		if (lastReportStartTime == 0){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Return last reported location.
	 */
	public Location getLastReportedLocation(){
		return lastReportedLocation;
	}
	
	/**
	 * Return last system known location, not necessary last reported location.
	 */
	public Location getLastSystemLocation(){
		// Can return a fix from either provider. Like stopGetCurrentLocation, it needs a manager
		// obtained by an earlier start.
		return ZnenUtils.betterLocation(androidLocationMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER), 
						androidLocationMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
	}

	/**
	 * Removes itself on its first fix, so each request takes one network update. It reports only
	 * if the GPS fix is not outstanding; otherwise the GPS listener or the timer reports.
	 */
	LocationListener mNetworkLocationListener = new LocationListener() {

		// Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
		public void onStatusChanged(String provider, int status, Bundle extras) {
			ZnenLogger.printf("Network Location Status Changed:" + status);
		}

		// Provider被enable时触发此函数，比如GPS被打开
		public void onProviderEnabled(String provider) {
			ZnenLogger.printf("Network Location Enabled");
		}

		// Provider被disable时触发此函数，比如GPS被关闭
		public void onProviderDisabled(String provider) {
			ZnenLogger.printf("Network Location Disabled");
		}

		@Override
		public void onLocationChanged(Location location) {
			ZnenLogger.printf("Network Location Changed");
			// 取消网络侦听器
			androidLocationMgr.removeUpdates(mNetworkLocationListener);

			// A null location leaves lastNetworkLocation null, so the network fix stays
			// outstanding.
			if (location != null) {
				lastNetworkLocation = location;
			}

			if (lastGPSLocation != null) {
				ZnenLogger.printf("Last GPS Location has updated");

				if (isGettingLocation()) {
					ZnenLogger.printf("Broadcast New Location");
					
					// The pending fallback is cancelled so it does not run after this report.
					if (timerLocationUpdate != null){
						timerLocationUpdate.cancel();
						timerLocationUpdate = null;
					}

					Location betterLocation = ZnenUtils.betterLocation(
							lastGPSLocation, lastNetworkLocation);
					reportLocationChanged(betterLocation);
				}
			}
		}
	};

	/**
	 * Mirrors the network listener: removes itself after one fix and reports only once the network
	 * fix is no longer outstanding.
	 */
	LocationListener mGpsLocationListener = new LocationListener() {

		// Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
		public void onStatusChanged(String provider, int status, Bundle extras) {
			ZnenLogger.printf("GPS Location Status Changed :" + status);
		}

		// Provider被enable时触发此函数，比如GPS被打开
		public void onProviderEnabled(String provider) {
			ZnenLogger.printf("GPS Location Enabled");
		}

		// Provider被disable时触发此函数，比如GPS被关闭
		public void onProviderDisabled(String provider) {
			ZnenLogger.printf("GPS Location Disabled");
		}

		@Override
		public void onLocationChanged(Location location) {
			ZnenLogger.printf("GPS Location Changed");
			// 取消GPS侦听器
			androidLocationMgr.removeUpdates(mGpsLocationListener);

			if (location != null) {
				lastGPSLocation = location;
			}

			if (lastNetworkLocation != null) {
				ZnenLogger.printf("Last Network Location has updated");

				if (isGettingLocation()) {
					ZnenLogger.printf("Broadcast New Location");

					// Cancels the fallback timer for the same reason as in the network listener.
					if (timerLocationUpdate != null){
						timerLocationUpdate.cancel();
						timerLocationUpdate = null;
					}
					
					Location betterLocation = ZnenUtils.betterLocation(
							lastGPSLocation, lastNetworkLocation);
					reportLocationChanged(betterLocation);
				}
			}
		}
	};
}
