/*
 * Runs the screen where the user starts and stops periodic location uploads, picks who may see
 * their location, and sees the latest known fix. Button clicks drive a daemon service through the
 * shared app context, passing the interval typed here and the chosen permission. The service
 * reports back through two broadcasts that a single inner receiver turns into view updates. Each
 * fix it receives is stored as JSON in local configuration, so onResume can show it again before
 * the server's latest location arrives from fetchLocationList. The interval is kept in shared
 * preferences, loaded in onCreate and saved on start and on destroy.
 */
package com.ixrarex;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLocationActivity extends ZnenActivity {
	protected Button mBtnStartUpdate = null;
	protected Button mBtnStopUpdate = null;
	protected EditText mEditInterval = null;

	protected LinearLayout linearLayoutPermission;
	protected LinearLayout linearLayoutLocation;
	protected LinearLayout linearLayoutLocationProvider;
	protected LinearLayout linearLayoutGroup;

	protected TextView textViewNetworkStatus;
	protected TextView textViewGpsStatus;
	protected TextView textViewPermission;
	protected TextView textViewGroupName;
	protected TextView textViewLocationTime;
	protected TextView textViewLocationSource;
	protected TextView textViewLocationAccuracy;
	protected TextView textViewLocationAddress;
	protected TextView textViewDeterminingLocation;
	protected ProgressBar progressBarDeterminingLocation;

	/**
	 * Starts as the friends level; onResume replaces it with the stored value, and the permission
	 * dialog changes it and stores it right away.
	 */
	int locationPermission = ZnenConst.LOCATION_PERMISSION_FRIENDS;

	/**
	 * Read only in onResume, to choose whether the "determining location" spinner shows.
	 */
	int statusLocation = ZnenConst.STATUS_LOCATION_INIT;
	/**
	 * Holds the last fix decoded in onResume; if the stored JSON is empty, it keeps its earlier
	 * value, which is null on first display.
	 */
	ZnenLocation lastLocation;

	private LocationInfoReceiver mLocationInfoReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_location);

		mLocationInfoReceiver = new LocationInfoReceiver();

		mEditInterval = (EditText) findViewById(R.id.editTextInterval);
		linearLayoutPermission = (LinearLayout) findViewById(R.id.linearLayoutPermission);
		linearLayoutLocation = (LinearLayout) findViewById(R.id.linearLayoutLocation);
		linearLayoutLocationProvider = (LinearLayout) findViewById(R.id.linearLayoutProvider);
		linearLayoutGroup = (LinearLayout) findViewById(R.id.linearLayoutGroup);
		textViewNetworkStatus = (TextView) findViewById(R.id.textViewNetworkStatus);
		textViewGpsStatus = (TextView) findViewById(R.id.textViewGPSStatus);
		textViewPermission = (TextView) findViewById(R.id.textViewPermission);
		textViewLocationTime = (TextView) findViewById(R.id.textView_location_time);
		textViewLocationSource = (TextView) findViewById(R.id.textView_Source);
		textViewLocationAccuracy = (TextView) findViewById(R.id.textView_Accuracy);
		textViewLocationAddress = (TextView) findViewById(R.id.textView_location_address);
		textViewDeterminingLocation = (TextView) findViewById(R.id.textViewDeterminingLocation);
		textViewGroupName = (TextView) findViewById(R.id.textViewJoinedGroupName);

		progressBarDeterminingLocation = (ProgressBar) findViewById(R.id.progressBarDeterminingLocation);

        // Must run after mEditInterval is bound, because it writes the saved interval into that
        // field.
        loadConfig();

		mBtnStartUpdate = (Button) findViewById(R.id.buttonStartUpdate);
		mBtnStartUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clamps the typed value by writing the limit back into the field, because
				// saveConfig and startUpdateLocation both re-read the field through
				// getUpdateInterval. The stored and started interval is therefore the clamped one.
				// An empty field reads as 10 and is clamped in the same way.
				int interval = getUpdateInterval();
				if (interval < ZnenConst.MIN_UPDATE_INTERVAL) {
					mEditInterval.setText(String.valueOf(ZnenConst.MIN_UPDATE_INTERVAL));
				} else if (interval > ZnenConst.MAX_UPDATE_INTERVAL) {
					mEditInterval.setText(String.valueOf(ZnenConst.MAX_UPDATE_INTERVAL));
				}
				// The inputs are locked before the service starts, so the interval and permission
				// cannot change while updates run.
				setViewStatus(true);
				saveConfig();
                startUpdateLocation();
			}
		});

		mBtnStopUpdate = (Button) findViewById(R.id.buttonStopUpdate);
		mBtnStopUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving a group needs confirmation; if the user cancels (null listener), updates
				// keep running and nothing changes.
				if (znenAppContext.joinedGroup != null) {
					showAlertDialog(R.string.dialog_title_hint,
							R.string.hint_already_in_group_on_stop_update_location,
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The group name is read before joinedGroup is cleared on the next
							// line; reversing the two would dereference null.
							httpExitGroup(znenAppContext.joinedGroup.getName());
							znenAppContext.joinedGroup = null;
							stopUpdateLocation();
							setViewStatus(false);
						}
					}, null);
				} else {
					stopUpdateLocation();
					setViewStatus(false);
				}
			}
		});

		setViewStatus(false);

		registerBroadcastReceiver();

		linearLayoutPermission.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(UpdateLocationActivity.this)
				.setItems(new String[]{
						getString(R.string.permission_only_me),
						getString(R.string.permission_guardian),
						getString(R.string.permission_friends),
						getString(R.string.permission_public)
						}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Indexes follow the order of the items array above, so reordering either
						// one without the other stores the wrong permission.
						switch (which) {
						case 0:
							locationPermission = ZnenConst.LOCATION_PERMISSION_ME; break;
						case 1:
							locationPermission = ZnenConst.LOCATION_PERMISSION_GUARDIAN; break;
						case 2:
							locationPermission = ZnenConst.LOCATION_PERMISSION_FRIENDS; break;
						case 3:
							locationPermission = ZnenConst.LOCATION_PERMISSION_PUBLIC; break;
						}
						znenAppContext.znenLocalConfiguration.setLocationPermission(locationPermission);
						showLocationPermission(locationPermission);
					}
				}).show();
			}
		});

		linearLayoutLocationProvider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intentToSetProvider();
			}
		});

		linearLayoutGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Passes the app's current group as a parcelable inside a nested Bundle under the
				// key "group". The detail activity has to unwrap both levels.
				bundle.putParcelable("group", ((ZnenApp)getApplicationContext()).joinedGroup);
				Intent groupActivity = new Intent();
				groupActivity.putExtra("group", bundle);
				groupActivity.setClass(getApplicationContext(), LocationGroupDetailActivity.class);
				startActivity(groupActivity);
			}
		});
	}

	@Override
	protected void onDestroy() {
        // The receiver was registered once in onCreate, so it is unregistered here exactly once.
        // Then the field's current interval is saved.
        unregisterBroadcastReceiver();
        saveConfig();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Provider states are re-read on every resume because the user may have changed them in
		// system settings, opened from this screen.
		if (isProviderGpsEnabled()) {
			textViewGpsStatus.setText(R.string.on);
		} else {
			textViewGpsStatus.setText(R.string.off);
		}

		if (isProviderNetworkEnabled()) {
			textViewNetworkStatus.setText(R.string.on);
		} else {
			textViewNetworkStatus.setText(R.string.off);
		}

		locationPermission = znenAppContext.znenLocalConfiguration.getLocationPermission(ZnenConst.LOCATION_PERMISSION_FRIENDS);

		String lastLocationJsonString = znenAppContext.znenLocalConfiguration.getLastLocationJsonString("");

		// An empty string means no fix has been stored yet, so Gson is not called and lastLocation
		// stays as it was.
		if (!TextUtils.isEmpty(lastLocationJsonString)) {
			lastLocation = new Gson().fromJson(lastLocationJsonString, ZnenLocation.class);
		}

        // Shows the locally stored fix at once; fetchLocationList later overwrites it with the
        // server's latest one, if it gets one.
        updateViewLastLocation(lastLocation);
        showLocationPermission(locationPermission);

		if (statusLocation == ZnenConst.STATUS_LOCATION_QUERYING) {
			textViewDeterminingLocation.setVisibility(View.VISIBLE);
			progressBarDeterminingLocation.setVisibility(View.VISIBLE);
		} else {
			textViewDeterminingLocation.setVisibility(View.INVISIBLE);
			progressBarDeterminingLocation.setVisibility(View.INVISIBLE);
		}

		// Only non-Baidu map providers cross-check the daemon flag against the system's list of
		// running services.
		switch (znenAppContext.znenLocalConfiguration.getMapProvider()) {
			case ZnenConst.MAP_PROVIDER_BAIDU:
				break;
			default:
				final String serviceName = DaemonService.class.getName();
                ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
                // Only the first 100 running services are examined; a daemon beyond that limit
                // counts as not running.
                List<ActivityManager.RunningServiceInfo> servicesList = am.getRunningServices(100);
                boolean isDaemonRunning = false;

                for (int i = 0; i < servicesList.size(); i++) {
                    if (serviceName.equals(servicesList.get(i).service.getClassName())) {
                        ZnenLogger.printf("Find Daemon Service");
                        isDaemonRunning = true;
                        break;
                    }
                }

                // A mismatch is only logged; the view state below still follows the app's flag,
                // not this scan.
                if (isDaemonRunning != znenAppContext.getIsDaemonServiceRunning()) {
                	debugLog("ERROR:  Daemon Service Found , but Type is not NONE");
                }
				break;
		}

        // Button states come from the app-wide flag, so returning to the screen while the service
        // runs keeps Stop enabled.
        setViewStatus(znenAppContext.getIsDaemonServiceRunning());
        fetchLocationList();
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Three outcomes: already running, so do nothing; network provider off, so ask first;
	 * otherwise start at once. Both dialog buttons start the service. The positive one also opens
	 * location settings without waiting for the result. The interval is read again inside each
	 * callback, so it uses the field's value at the moment of the click.
	 */
	private void startUpdateLocation() {
		if (((ZnenApp)getApplicationContext()).getIsDaemonServiceRunning()) {
			ZnenLogger.printf("Daemon already running");
		} else if (!((LocationManager)getSystemService(LOCATION_SERVICE))
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			showAlertDialog(getString(android.R.string.dialog_alert_title),
					getString(R.string.info_network_provider_disabled),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					enableNetworkProvider();
					znenAppContext.startDaemonService(
							ZnenConst.LOCATION_UPDATE_TYPE_LOCAL,
							getUpdateInterval(),
							locationPermission);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					znenAppContext.startDaemonService(
							ZnenConst.LOCATION_UPDATE_TYPE_LOCAL,
							getUpdateInterval(),
							locationPermission);
				}
			});
		} else {
			znenAppContext.startDaemonService(
					ZnenConst.LOCATION_UPDATE_TYPE_LOCAL,
					getUpdateInterval(),
					locationPermission);
		}
	}

	private void stopUpdateLocation() {
		// The stored status is reset even when the daemon is not running, so a stale "querying"
		// state never outlives a stop.
		znenAppContext.znenLocalConfiguration.setLocationStatus(ZnenConst.STATUS_LOCATION_INIT);

		textViewDeterminingLocation.setVisibility(View.INVISIBLE);
		progressBarDeterminingLocation.setVisibility(View.INVISIBLE);

		if (!znenAppContext.getIsDaemonServiceRunning())
			ZnenLogger.printf("Daemon is not running");
		else {
			znenAppContext.stopDaemonService(ZnenConst.LOCATION_UPDATE_TYPE_LOCAL);
		}
	}

	/**
	 * isUpdating true enables only Stop; false enables Start, the interval field and the
	 * permission row. Group row visibility depends only on joinedGroup, not on the flag.
	 */
	private void setViewStatus(boolean isUpdating) {
		mBtnStartUpdate.setEnabled(!isUpdating);
		mBtnStopUpdate.setEnabled(isUpdating);
		mEditInterval.setEnabled(!isUpdating);
		linearLayoutPermission.setEnabled(!isUpdating);

		if (znenAppContext.joinedGroup != null) {
			linearLayoutGroup.setVisibility(View.VISIBLE);
			textViewGroupName.setText(znenAppContext.joinedGroup.getName());
		} else {
			linearLayoutGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * Falls back to 10 when the field is empty. Any other text goes to Integer.parseInt, which
	 * throws NumberFormatException for non-integer input.
	 */
	private int getUpdateInterval() {
		int interval = 10;
		String strInterval = mEditInterval.getText().toString();
		if (!TextUtils.isEmpty(strInterval)) {
			interval = Integer.parseInt(strInterval);
		}
		return interval;
	}

	private void saveConfig() {
		SharedPreferences cfg = getSharedPreferences(
				ZnenConst.ZNEN_PREFS_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = cfg.edit();
		// The value saved is what the field currently parses to, so saving after the start
		// button's clamping stores the clamped number.
		editor.putInt(ZnenConst.PREFS_ITEM_UPDATE_INTERVAL, getUpdateInterval());
		editor.commit();
	}

	private void loadConfig() {
		SharedPreferences cfg = getSharedPreferences(
				ZnenConst.ZNEN_PREFS_FILE,
				Context.MODE_PRIVATE);
		// 10 is the default when nothing has been saved yet, matching getUpdateInterval's own
		// fallback.
		mEditInterval.setText(String.valueOf(cfg.getInt(
				ZnenConst.PREFS_ITEM_UPDATE_INTERVAL,
				10)));
	}

	/**
	 * One receiver instance is registered under two filters, one per action; onReceive tells them
	 * apart by action string, and a single unregisterReceiver call removes both.
	 */
	private void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter(ZnenConst.ACTION_LOCATION_INFO);
		this.registerReceiver(mLocationInfoReceiver, filter);

		filter = new IntentFilter(ZnenConst.ACTION_LOCATION_DETERMINING);
		this.registerReceiver(mLocationInfoReceiver, filter);
	}

	private void unregisterBroadcastReceiver() {
		this.unregisterReceiver(mLocationInfoReceiver);
	}

	/**
	 * Request code 0 is passed, but this screen does not override onActivityResult; the new
	 * provider state is picked up in onResume instead.
	 */
	public void enableNetworkProvider() {
		startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
	}

	public boolean isProviderNetworkEnabled() {
		// Queries through znenAppContext rather than this activity, so it works the same way
		// whatever the activity's own state.
		return ((LocationManager)znenAppContext
				.getSystemService(Context.LOCATION_SERVICE))
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public boolean isProviderGpsEnabled() {
		return ((LocationManager)znenAppContext
				.getSystemService(Context.LOCATION_SERVICE))
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public void showLocationPermission(int locationPermission) {
		// Any value outside the four known constants shows the friends label.
		int resId = R.string.permission_friends;
		switch (locationPermission) {
		case ZnenConst.LOCATION_PERMISSION_ME:
			resId = R.string.permission_only_me;
			break;
		case ZnenConst.LOCATION_PERMISSION_GUARDIAN:
			resId = R.string.permission_guardian;
			break;
		case ZnenConst.LOCATION_PERMISSION_FRIENDS:
			resId = R.string.permission_friends;
			break;
		case ZnenConst.LOCATION_PERMISSION_PUBLIC:
			resId = R.string.permission_public;
			break;
		}
		textViewPermission.setText(resId);
	}

	public void intentToSetProvider() {
		startActivityForResult(
                new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                0);
	}

	/**
	 * A null location hides the whole block instead of clearing each field. A source other than
	 * "network" or "gps" leaves the previous source text in place.
	 */
	public void updateViewLastLocation(ZnenLocation znenLocation) {
		if (znenLocation == null) {
			linearLayoutLocation.setVisibility(View.INVISIBLE);
		} else {
			linearLayoutLocation.setVisibility(View.VISIBLE);
			textViewLocationTime.setText(znenLocation.getTimeStr());

			// An empty address shows the unknown-road string instead of a blank line.
			if (TextUtils.isEmpty(znenLocation.getAddress())) {
				textViewLocationAddress.setText(R.string.unknown_road);
			} else {
				textViewLocationAddress.setText(znenLocation.GetAddress());
			}

			// Builds text such as "Accuracy: 25m" from the rounded accuracy, with the exact
			// wording taken from string resources.
			textViewLocationAccuracy.setText(
					getString(R.string.accuracy) + ": "
					+ znenLocation.getAccuracyInt()
					+ getString(R.string.meter));

			if (znenLocation.getSource().equals("network")) {
				textViewLocationSource.setText(R.string.location_source_network);
			} else if (znenLocation.getSource().equals("gps")) {
				textViewLocationSource.setText(R.string.location_source_gps);
			}
		}
	}

	public class LocationInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The service's broadcasts arrive here. A fix hides the spinner; a "determining"
			// notice shows it.
			String action = intent.getAction();
			if (ZnenConst.ACTION_LOCATION_INFO.equals(action)) {
				textViewDeterminingLocation.setVisibility(View.INVISIBLE);
				progressBarDeterminingLocation.setVisibility(View.INVISIBLE);

				ZnenLocation znenLocation = intent.getParcelableExtra("location");
				// The fix is saved as JSON before the view is updated, so onResume can rebuild the
				// same display after a restart.
				znenAppContext.znenLocalConfiguration.setLastLocationJsonString(
						new Gson().toJson(znenLocation));
				updateViewLastLocation(znenLocation);
			} else if (ZnenConst.ACTION_LOCATION_DETERMINING.equals(action)) {
				textViewDeterminingLocation.setVisibility(View.VISIBLE);
				progressBarDeterminingLocation.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Asks the server for at most one recent location (count=1). The result updates the view only
	 * and is not written to local configuration.
	 */
	public void fetchLocationList() {
		AsyncHttpClient client = ((ZnenApp)getApplicationContext()).CreateAsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("count", "1");
		client.get(ZnenSrvUrl.apiLocationLatest(), params,
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String jsonString = new String(responseBody);
					JSONArray jsonArray = new JSONObject(jsonString).getJSONArray("locations");
					// Each item overwrites the view, so with several items the last one wins; an
					// empty array leaves the view unchanged.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject item = jsonArray.getJSONObject(i);
						ZnenLocation locationInfo = new ZnenLocation(item);
						updateViewLastLocation(locationInfo);
					}
				} catch (JSONException e) {
					debugLog(e.getLocalizedMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				onHttpFailure(statusCode, headers, responseBody, error);
			}
		});
	}

	public void httpExitGroup(String groupName) {
		// Sends a DELETE for the named group. Success needs no action because the caller has
		// already cleared joinedGroup locally; a failure goes to the shared HTTP failure handler.
		AsyncHttpClient client = ((ZnenApp)getApplicationContext()).CreateAsyncHttpClient();
		client.delete(ZnenSrvUrl.apiExitGroup(groupName),
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				onHttpFailure(statusCode, headers, responseBody, error);
			}
		});
	}
}
