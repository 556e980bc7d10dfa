/*
 * Runs in the background and reports the device location to the server at a fixed interval.
 * onStartCommand reads the interval, permission and group from the intent. It then starts a
 * self-rescheduling task on the main looper that asks the chosen provider's location manager for
 * one fix. The fix comes back as an ACTION_LOCATION_CHANGED broadcast, and the receiver stops the
 * manager and looks up an address with a timeout. The location is then posted as JSON and, on
 * success, rebroadcast as ACTION_LOCATION_INFO to the app's own package. The provider is read once
 * in onCreate, so a changed setting takes effect only when the service is created again.
 */
package com.ixrarex;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Reports the current location every web_interval minutes through the location manager of the
 * configured map provider.
 */
public class DaemonService extends Service {
	private ZnenApp znenApp;
	/**
	 * Decides which of the two managers below is created and which branch requestCurrentLocation
	 * and stopLocationManager take; only the manager matching this value is non-null.
	 */
	private int mapProvider;
	private ZnenBaiduLocationManager baiduLocationManager;
	private ZnenGaodeLocationManager gaodeLocationManager;

	/**
	 * The longest the report waits for a geocoder answer, 20 seconds.
	 */
	private static final long ADDRESS_WAIT_MS = 20000;

	/**
	 * Minutes between requests, taken from the "web_interval" extra.
	 */
	private int webInterval;
	private int locationPermission;
	private String groupName;

	private Handler timerHandler = new Handler(Looper.getMainLooper());
	private LocationChangeReceiver locationChangeReceiver = new LocationChangeReceiver();

	private Runnable requestLocationTask = new Runnable() {
		@Override
		public void run() {
			requestCurrentLocation();
			// The delay is in milliseconds: an interval of 5 gives 5 * 60 * 1000 = 300000 ms. The
			// 1000L makes the last multiplication long.
			timerHandler.postDelayed(this, webInterval * 60 * 1000L);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		znenApp = (ZnenApp) getApplicationContext();
		mapProvider = znenApp.znenLocalConfiguration.getMapProvider();
		if (mapProvider == ZnenConst.MAP_PROVIDER_BAIDU) {
			baiduLocationManager = new ZnenBaiduLocationManager();
			baiduLocationManager.init(znenApp);
		}
		else if (mapProvider == ZnenConst.MAP_PROVIDER_GAODE) {
			gaodeLocationManager = new ZnenGaodeLocationManager();
			gaodeLocationManager.init(znenApp);
		}
		registerReceiver(locationChangeReceiver, new IntentFilter(ZnenConst.ACTION_LOCATION_CHANGED));
		znenApp.sendDaemonNotification(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		webInterval = intent.getIntExtra("web_interval", ZnenConst.DEFAULT_INTERVAL);
		locationPermission = intent.getIntExtra("permission", ZnenConst.LOCATION_PERMISSION_FRIENDS);
		groupName = intent.getStringExtra("group_name");
		ZnenLogger.printf("Daemon Service : " + webInterval + " / " + locationPermission + " / " + groupName);

		// Removing the pending run first keeps a second start from leaving two timer chains
		// running. The task then runs at once and schedules itself again.
		timerHandler.removeCallbacks(requestLocationTask);
		requestLocationTask.run();
		// The extras are needed, so the service is not restarted without them.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Callbacks are removed first so no new request is issued while the manager is being
		// stopped.
		timerHandler.removeCallbacks(requestLocationTask);
		stopLocationManager();
		unregisterReceiver(locationChangeReceiver);
		znenApp.sendDaemonNotification(false);
		super.onDestroy();
	}

	private void requestCurrentLocation() {
		switch (mapProvider) {
		case ZnenConst.MAP_PROVIDER_BAIDU:
			baiduLocationManager.requestCurrentLocation();
			break;
		case ZnenConst.MAP_PROVIDER_GAODE:
			gaodeLocationManager.requestCurrentLocation();
			break;
		default:
			znenApp.znenLocationManager.startGetCurrentLocation(webInterval);
			break;
		}
		// postLocation moves the status to STATUS_LOCATION_GET only when the server accepts a
		// report, so it stays at querying after a failed post.
		znenApp.znenLocalConfiguration.setLocationStatus(ZnenConst.STATUS_LOCATION_QUERYING);
	}

	/**
	 * Each request asks for one fix, so the manager is stopped once a location has come and
	 * started again by the next request.
	 */
	private void stopLocationManager() {
		switch (mapProvider) {
		case ZnenConst.MAP_PROVIDER_BAIDU:
			baiduLocationManager.stopGetLocation();
			break;
		case ZnenConst.MAP_PROVIDER_GAODE:
			gaodeLocationManager.stopGetLocation();
			break;
		default:
			// The Android manager is only stopped while it is still getting a location.
			if (znenApp.znenLocationManager.isGettingLocation()) {
				znenApp.znenLocationManager.stopGetCurrentLocation();
			}
			break;
		}
	}

	/**
	 * ZnenLocation(JSONObject) needs the address field, so the location is posted once the address
	 * query has answered, with "" when no address was found or none came in ADDRESS_WAIT_MS.
	 */
	private void reportLocation(Location location) {
		// getTime is in milliseconds, so dividing by 1000 stores whole seconds: 1234567 ms becomes
		// 1234. The address starts empty and is filled in below when the geocoder answers.
		final ZnenLocation znenLocation = new ZnenLocation(location.getLongitude(), location.getLatitude(),
				location.getAccuracy(), location.getSpeed(), location.getTime() / 1000,
				location.getProvider(), "", locationPermission, TimeZone.getDefault().getID(), groupName);

		// Without a geocoder there is no answer to wait for, so the location is posted at once
		// with no address.
		if (!Geocoder.isPresent()) {
			postLocation(znenLocation);
			return;
		}
		Handler addressHandler = new Handler(Looper.getMainLooper()) {
			// The geocoder answer and the timeout message both land on this handler on the main
			// thread. The flag makes whichever comes first post the location, and the other then
			// does nothing.
			private boolean posted;

			@Override
			public void handleMessage(Message msg) {
				if (posted) {
					return;
				}
				posted = true;
				// The delayed timeout message has no obj, so it reaches postLocation with the
				// empty address whatever its what value.
				if (msg.what == ZnenConst.MSG_QUERY_ADDRESS_RESULT) {
					@SuppressWarnings("unchecked")
					List<Address> addressList = (List<Address>) msg.obj;
					// getMaxAddressLineIndex is -1 when the address has no lines, so
					// getAddressLine(0) is read only when at least one line exists.
					if (addressList != null && addressList.size() > 0
							&& addressList.get(0).getMaxAddressLineIndex() >= 0) {
						znenLocation.setmAddress(addressList.get(0).getAddressLine(0));
					}
				}
				postLocation(znenLocation);
			}
		};
		znenApp.queryAddress(location, addressHandler);
		// queryAddress sends nothing when the geocoder fails, so the location then goes without one.
		addressHandler.sendEmptyMessageDelayed(0, ADDRESS_WAIT_MS);
	}

	private void postLocation(final ZnenLocation znenLocation) {
		AsyncHttpClient client = znenApp.CreateAsyncHttpClient();
		ByteArrayEntity entity;
		try {
			// If UTF-8 encoding fails, nothing is sent and the status stays at querying.
			entity = new ByteArrayEntity(new Gson().toJson(znenLocation).getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e) {
			ZnenLogger.printf(e.getLocalizedMessage());
			return;
		}

		client.post(znenApp, ZnenSrvUrl.apiLocation(), entity, "application/json", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				znenApp.znenLocalConfiguration.setLocationStatus(ZnenConst.STATUS_LOCATION_GET);
				Intent locationInfoIntent = new Intent(ZnenConst.ACTION_LOCATION_INFO);
				// Setting the package limits the broadcast to receivers in this app.
				locationInfoIntent.setPackage(getPackageName());
				locationInfoIntent.putExtra("location", znenLocation);
				sendBroadcast(locationInfoIntent);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ZnenLogger.printf("Post location failed : " + statusCode);
			}
		});
	}

	private class LocationChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Location location = intent.getParcelableExtra("location");
			// The Android manager's timeout reports null when no provider knows a location.
			if (location == null) {
				return;
			}
			// The manager is stopped before reporting so each timer tick yields one report; the
			// next tick starts it again.
			stopLocationManager();
			reportLocation(location);
		}
	}
}
