// Stand-in for the AMap location SDK's LocationManagerProxy: takes fixes from Android's LocationManager (GPS and network) and hands them on in GCJ-02 on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.CoordinateConvert;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocationManagerProxy {
	private static LocationManagerProxy instance;

	private final Context context;
	private final LocationManager locationManager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, LocationListener> fixListeners = new ConcurrentHashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** One proxy per application, so a listener registered again replaces its earlier registration. */
	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new LocationManagerProxy(context.getApplicationContext());
		return instance;
	}

	/** Both providers present are used, whatever provider is named; every fix is delivered until removeUpdates, or only one when minTime is -1. */
	public synchronized void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		removeUpdates(listener);
		final boolean once = minTime == -1;
		final LocationListener fixListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location fix) {
				hand(listener, this, fix, once);
			}
		};
		fixListeners.put(listener, fixListener);
		for (String name : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (!locationManager.getAllProviders().contains(name))
				continue;
			try {
				locationManager.requestLocationUpdates(name, Math.max(minTime, 0), Math.max(minDistance, 0), fixListener, Looper.getMainLooper());
				final Location last = locationManager.getLastKnownLocation(name);
				if (last != null)
					mainHandler.post(() -> hand(listener, fixListener, last, once));
			} catch (SecurityException e) {
				// Without the location permission no fix comes, as with the SDK.
			}
		}
	}

	/** GPS is always used along with the network (see requestLocationData). */
	public void setGpsEnable(boolean enable) {
	}

	public synchronized void removeUpdates(AMapLocationListener listener) {
		LocationListener fixListener = fixListeners.remove(listener);
		if (fixListener != null)
			locationManager.removeUpdates(fixListener);
	}

	private void hand(AMapLocationListener listener, LocationListener fixListener, Location fix, boolean once) {
		if (fixListeners.get(listener) != fixListener)
			return;
		if (once)
			removeUpdates(listener);
		listener.onLocationChanged(toAMapLocation(fix));
	}

	private static AMapLocation toAMapLocation(Location fix) {
		AMapLocation location = new AMapLocation(fix);
		double[] gcj = CoordinateConvert.toGcj02(fix.getLatitude(), fix.getLongitude());
		location.setLatitude(gcj[0]);
		location.setLongitude(gcj[1]);
		location.setProvider(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
				? LocationProviderProxy.AMapGPSProvider : LocationProviderProxy.AMapNetwork);
		return location;
	}
}
