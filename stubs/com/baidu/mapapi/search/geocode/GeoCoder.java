// Stand-in for the Baidu map SDK's GeoCoder: asks Android's Geocoder on a background thread and answers on the main thread in BD-09 (a result without a location when nothing is found).
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.List;

public class GeoCoder {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean geocode(final GeoCodeOption option) {
		new Thread(() -> {
			GeoCodeResult result = new GeoCodeResult(null, null);
			try {
				String query = (option.city == null ? "" : option.city) + option.address;
				List<Address> found = new Geocoder(SDKInitializer.getContext()).getFromLocationName(query, 1);
				if (found != null && !found.isEmpty()) {
					Address place = found.get(0);
					LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
							.coord(new LatLng(place.getLatitude(), place.getLongitude())).convert();
					result = new GeoCodeResult(bd, place.getAddressLine(0));
				}
			} catch (Exception e) {
				// A failed lookup is answered with no location.
			}
			final GeoCodeResult answer = result;
			mainHandler.post(() -> {
				if (listener != null)
					listener.onGetGeoCodeResult(answer);
			});
		}).start();
		// Always true here, however the lookup ends; the SDK returns whether the search could be
		// sent.
		return true;
	}
}
