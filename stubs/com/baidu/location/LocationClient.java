// Stand-in for the Baidu location SDK's LocationClient: takes fixes from Android's LocationManager and hands them on as BDLocation on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final LocationManager locationManager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;
	private final LocationListener fixListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			deliver(fix);
		}
	};

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		boolean listening = false;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (!locationManager.getAllProviders().contains(provider) || !locationManager.isProviderEnabled(provider))
				continue;
			try {
				locationManager.requestLocationUpdates(provider, 0, 0, fixListener, Looper.getMainLooper());
				listening = true;
				final Location last = locationManager.getLastKnownLocation(provider);
				if (last != null)
					mainHandler.post(() -> {
						if (started)
							deliver(last);
					});
			} catch (SecurityException e) {
				// Without the location permission no fix comes, as with the SDK.
			}
		}
		// With nothing to locate by, the SDK answers once with TypeCriteriaException and no coordinates.
		if (!listening)
			mainHandler.post(() -> {
				if (!started)
					return;
				stop();
				BDLocation none = new BDLocation();
				none.locType = BDLocation.TypeCriteriaException;
				for (BDLocationListener listener : listeners)
					listener.onReceiveLocation(none);
			});
	}

	public void stop() {
		started = false;
		locationManager.removeUpdates(fixListener);
	}

	private void deliver(Location fix) {
		// No scan span is set (0), which asks the SDK for one fix per start.
		if (!started)
			return;
		stop();
		BDLocation location = new BDLocation();
		location.latitude = fix.getLatitude();
		location.longitude = fix.getLongitude();
		// Only "bd09ll" is asked for; other frames are passed on as the fix gives them.
		if ("bd09ll".equals(option.coorType)) {
			LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
					.coord(new LatLng(fix.getLatitude(), fix.getLongitude())).convert();
			location.latitude = bd.latitude;
			location.longitude = bd.longitude;
		}
		location.radius = fix.getAccuracy();
		location.speed = fix.getSpeed() * 3.6f;
		location.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		for (BDLocationListener listener : listeners)
			listener.onReceiveLocation(location);
	}
}
