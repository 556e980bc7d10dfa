/*
 * Shows one user's stored locations as a list and lets the user open them on a map. onCreate
 * resolves the user from the "uid" extra, binds the list to the adapter and loads the latest 10
 * entries, while menu items and the time-span screen's result trigger further loads. Both public
 * fetchUserLocation overloads record the query for refresh and build request params, then hand off
 * to the string overload. That overload runs an async GET, refills mLocationList from the
 * "locations" array and rebinds the adapter. Item clicks and "show in map" read the same list, so
 * they reflect whatever the last response left in it.
 */
package com.ixrarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLocationListActivity extends ZnenActivity {
	private LocationListAdapter mLocationListAdapter = null;
	private ArrayList<ZnenLocation> mLocationList = null;
	private ZnenUserProfile mUser = null;
	/**
	 * Exactly one of these two describes the last query: the count overload sets lastQueryCount
	 * and clears the span, the span overload sets the span and zeroes the count, and menu_refresh
	 * replays whichever is set.
	 */
	private int lastQueryCount = 0;
	private ZnenTimeSpan lastQueryTimeSpan;

	/**
	 * Request code passed when opening TimeSpanActivity and matched again in onActivityResult.
	 */
	protected final int ACTIVITY_REQUEST_TIMESPAN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_list);

		// listView adapter
		mLocationListAdapter = new LocationListAdapter(this);
		mLocationList = new ArrayList<ZnenLocation>();

		Intent intent = getIntent();
		// A missing extra yields 0, which is then looked up like any other uid.
		long uid = intent.getLongExtra("uid", 0);

		ZnenApp app = (ZnenApp) getApplicationContext();
		ZnenUserMyself me = app.getUserMyself();
		// Every fetch reads mUser, so it has to be resolved before the fetchUserLocation(10) call
		// at the end of onCreate. A uid that is neither mine nor a friend's has no list to show.
		mUser = me.getUserProfileByUid(uid);
		if (mUser == null) {
			finish();
			return;
		}

		ListView listViewLocation = (ListView) findViewById(R.id.listView_location);
		listViewLocation.setAdapter(mLocationListAdapter);

		// Bind data manually
		mLocationListAdapter.UpdateLocationList(mLocationList);

		// set listview action
		listViewLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mLocationList directly; the adapter is fed from this list after
				// each load, which keeps positions aligned.
				ZnenLocation usrLocation = mLocationList.get(position);
				// show map here; MAP_PROVIDER_GAODE uses the Gaode map
				Intent intentLocationMap = new Intent();
				// MAP_PROVIDER_GAODE opens the Gaode map activity and any other value opens the default
				// one. The same rule is repeated for "show all in map".
				if (znenAppContext.znenLocalConfiguration.getMapProvider() == ZnenConst.MAP_PROVIDER_GAODE) {
					intentLocationMap.setClass(getApplicationContext(),
							LocationMapGaodeActivity.class);
				} else {
					intentLocationMap.setClass(getApplicationContext(),
							LocationMapActivity.class);
				}
				// The map screen takes a list extra, so the tapped location is wrapped in a
				// one-element list.
				ArrayList<ZnenLocation> singleLocation = new ArrayList<ZnenLocation>();
				singleLocation.add(usrLocation);
				intentLocationMap.putParcelableArrayListExtra("location",
						singleLocation);
				startActivity(intentLocationMap);
			}

		});

		// Load latest 10 locations
		fetchUserLocation(10);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_location_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// Defaults to true for items handled here; menu_timespan, menu_show_in_map and unknown
		// items return the base class's answer instead.
		boolean bUsedAction = true;
		switch (id) {
		case R.id.menu_latest:
			// "Latest" reuses the count query with a count of 1.
			fetchUserLocation(1);
			break;
		case R.id.menu_location_last_24h:
			fetchUserLocation(ZnenTimeSpan.TimeSpanLast24Hours());
			break;
		case R.id.menu_location_today:
			fetchUserLocation(ZnenTimeSpan.TimeSpanToday());
			break;
		case R.id.menu_location_this_week:
			fetchUserLocation(ZnenTimeSpan.TimeSpanThisWeek());
			break;
		case R.id.menu_timespan:
			// The chosen span comes back through onActivityResult, not here.
			startActivityForResult(TimeSpanActivity.class,
					ACTIVITY_REQUEST_TIMESPAN);
			bUsedAction = super.onOptionsItemSelected(item);
			break;
		case R.id.menu_refresh:
			// A count of 0 means the last query was a time span; if neither is set, nothing is
			// reloaded.
			if (lastQueryCount != 0) {
				fetchUserLocation(lastQueryCount);
			} else if (lastQueryTimeSpan != null) {
				fetchUserLocation(lastQueryTimeSpan);
			}
			break;
		case R.id.menu_show_in_map:
			// show all locations on the map
			if (mLocationList.size() > 0) {
				Intent intentLocationMap = new Intent();
				if (znenAppContext.znenLocalConfiguration.getMapProvider() == ZnenConst.MAP_PROVIDER_GAODE) {
					intentLocationMap.setClass(getApplicationContext(),
							LocationMapGaodeActivity.class);
				} else {
					intentLocationMap.setClass(getApplicationContext(),
							LocationMapActivity.class);
				}

				intentLocationMap.putParcelableArrayListExtra("location",
						mLocationList);
				startActivity(intentLocationMap);
			} else {
				// show a message here
				showAlertDialog(
						getString(android.R.string.dialog_alert_title),
						getString(R.string.no_available_location));
			}
			bUsedAction = super.onOptionsItemSelected(item);
			break;
		default:
			bUsedAction = super.onOptionsItemSelected(item);
		}

		return bUsedAction;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// set title
		if (mUser != null) {
			// Set in onResume so the title is rebuilt each time the screen returns; it
			// concatenates the nickname, the R.string.its text and the screen title.
			setTitle(mUser.getNickname() + getString(R.string.its)
					+ getString(R.string.title_activity_location_list));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the time-span screen returns no result intent, and then nothing is
		// loaded.
		if (requestCode == ACTIVITY_REQUEST_TIMESPAN && data != null) {
			// load selected time span
			long timeStart = data.getLongExtra("start_time", 0);
			long timeEnd = data.getLongExtra("end_time", 0);
			// Both extras are divided by 1000 with integer truncation, e.g. 1234567 becomes 1234;
			// a missing extra gives 0.
			ZnenTimeSpan timespan = new ZnenTimeSpan(timeStart / 1000,
					timeEnd / 1000);
			fetchUserLocation(timespan);
		}
	}

	// Query most recent n locations of current user
	public void fetchUserLocation(int count) {
		lastQueryCount = count;
		lastQueryTimeSpan = null;

		// Set request parameters
		RequestParams requestParams = new RequestParams();
		requestParams.add("count", String.valueOf(count));

		String apiURL = ZnenSrvUrl.apiLocationLatest(mUser.getUserID());
		fetchUserLocation(apiURL, requestParams);
	}

	// Query locations of current user during given time range
	public void fetchUserLocation(ZnenTimeSpan timespan) {
		lastQueryCount = 0;
		lastQueryTimeSpan = timespan;

		// Set request parameters
		RequestParams requestParams = new RequestParams();
		requestParams.add("starttime", String.valueOf(timespan.GetStartTime()));
		requestParams.add("endtime", String.valueOf(timespan.GetEndTime()));
		// The count key is still sent, with an empty value.
		requestParams.add("count", ""); // pass empty count

		String apiURL = ZnenSrvUrl.apiLocation(mUser.getUserID());
		fetchUserLocation(apiURL, requestParams);
	}

	public void fetchUserLocation(String apiURL, RequestParams params) {
		// The dialog stays up until onSuccess or onFailure hides it.
		showProgressDialog(
				getResources().getString(R.string.updating),
				getResources().getString(
						R.string.updating_location_list));

		// Create http client
		AsyncHttpClient client = ((ZnenApp) getApplicationContext())
				.CreateAsyncHttpClient();

		client.get(apiURL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Cleared before parsing, so a failed parse leaves only what was read before the
				// error.
				mLocationList.clear();

				try {
					JSONObject jsonRoot = new JSONObject(new String(
							responseBody));
					JSONArray locationArray = jsonRoot
							.getJSONArray("locations");
					// If, for example, entry 1 of 3 is not an object, getJSONObject throws; entry
					// 0 stays in the list and the rest is skipped.
					for (int i = 0; i < locationArray.length(); i++) {
						JSONObject jsonItem = locationArray.getJSONObject(i);
						ZnenLocation locationInfo = new ZnenLocation(jsonItem);
						mLocationList.add(locationInfo);
					}
				} catch (JSONException e) {
					debugLog(e.getLocalizedMessage());
				}

				// Runs even after a parse error, so the view always matches the list.
				mLocationListAdapter.UpdateLocationList(mLocationList);
				hideProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				hideProgressDialog();
				// 403 gets its own message; every other failure goes to the shared handler in the
				// base class.
				if (statusCode == 403) {
					showToast(R.string.no_track_authority);
				} else {
					onHttpFailure(statusCode, headers, responseBody, error);
				}
			}
		});
	}

}
