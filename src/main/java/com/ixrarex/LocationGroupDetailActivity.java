/*
 * Shows one location group with its members' positions and lets the user join or leave it. The
 * group arrives in an intent bundle. Once znenAppContext.joinedGroup is set, it takes precedence
 * for display and switches the single button between join and exit. Joining posts the access code,
 * records the group app-wide, starts the group location daemon, persists the group, resolves
 * destination coordinates and fetches member locations. Exiting deletes membership, stops the
 * daemon, clears the stored group and closes the screen.
 */
package com.ixrarex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationGroupDetailActivity extends ZnenActivity {
	/**
	 * INTENT_KEY_GROUP and BUNDLE_KEY_GROUP share the string "group". The first names the bundle
	 * extra in the intent, and the second names the parcelable inside that bundle.
	 */
	public static final String INTENT_KEY_GROUP = "group";
	public static final String BUNDLE_KEY_NEW_GROUP = "new_group";
	public static final String BUNDLE_KEY_GROUP = "group";
	/**
	 * Request codes that callers pass when starting this screen for a result.
	 */
	public static final int REQUEST_CODE_CREAT_GROUP = 101;
	public static final int REQUEST_CODE_JOIN_GROUP = 102;
	
	protected TextView textViewGroupName;
	protected TextView textViewDestination;
	protected TextView textViewInterval;
	protected Button buttonGroupOperation;
	protected ProgressBar progressBarLoading;
	
	/**
	 * True when the caller has just created the group, in which case onCreate joins it
	 * immediately.
	 */
	protected boolean newGroup;
	protected ZnenGroup znenGroup;
	/**
	 * Refilled in place on every location fetch. The same list instance is handed to the adapter
	 * and to the map screen.
	 */
	private ArrayList<ZnenGroupUserLocation>groupLocationList;
	private GroupLocationListAdapter groupLocationListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_group_detail);
		
		// Both LocationGroupCreatActivity and LocationGroupMainActivity put the bundle under
		// INTENT_KEY_GROUP, holding BUNDLE_KEY_NEW_GROUP and BUNDLE_KEY_GROUP.
		Bundle bundle = getIntent().getBundleExtra(INTENT_KEY_GROUP);
		newGroup = bundle.getBoolean(BUNDLE_KEY_NEW_GROUP);
		znenGroup = (ZnenGroup)bundle.getParcelable(BUNDLE_KEY_GROUP);
		
		ListView listViewLocation = (ListView) findViewById(R.id.listViewMembers);
		groupLocationListAdapter = new GroupLocationListAdapter(this);
		groupLocationList = new ArrayList<ZnenGroupUserLocation>();
		listViewLocation.setAdapter(groupLocationListAdapter);
		// The adapter is bound to the empty list first, so the view is ready before any data
		// arrives.
		groupLocationListAdapter.UpdateGroupLocationList(groupLocationList);
		
		textViewGroupName = (TextView) findViewById(R.id.textViewValueGroupName);
		textViewDestination = (TextView) findViewById(R.id.textViewValueDestination);
		textViewInterval = (TextView) findViewById(R.id.textViewInterval);
		buttonGroupOperation = (Button) findViewById(R.id.buttonGroupOperation);
		progressBarLoading = (ProgressBar) findViewById(R.id.progressBarLoading);
		// The progress bar marks only an in-flight location fetch and stays hidden until
		// httpGetGroupLocations shows it.
		progressBarLoading.setVisibility(View.INVISIBLE);
		
		// Acts only if a group is already joined. For a fresh join it runs again after the join
		// succeeds.
		queryDestinationCoordiante();
		
		if(newGroup) {
			httpJoinGroup(znenGroup.getName());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Once a group is joined app-wide, its values replace the intent's group in the text
		// views. A location fetch also starts on every resume, so members refresh whenever the
		// screen returns.
		if(znenAppContext.joinedGroup != null) {
			httpGetGroupLocations(znenAppContext.joinedGroup.getName());
			
			textViewGroupName.setText(znenAppContext.joinedGroup.getName());
			textViewDestination.setText(znenAppContext.joinedGroup.getDestination());
			textViewInterval.setText(String.valueOf(znenAppContext.joinedGroup.getInterval()));
			
			setButtonGroupOperationStatus();
		}
		else {
			// Without a joined group, the intent's group is shown and no locations are fetched.
			if(znenGroup != null) {
				textViewGroupName.setText(znenGroup.getName());
				textViewDestination.setText(znenGroup.getDestination());
				textViewInterval.setText(String.valueOf(znenGroup.getInterval()));
				
				setButtonGroupOperationStatus();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_location_group_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// Refresh and map do nothing until a group is joined, yet the method still returns true
		// for them.
		if (id == R.id.menu_refresh) {
			if(znenAppContext.joinedGroup != null) {
				httpGetGroupLocations(znenAppContext.joinedGroup.getName());
			}
		}
		else if(id == R.id.menu_show_in_map) {
			if(znenAppContext.joinedGroup != null) {
				Intent nextActivity = new Intent();
    			nextActivity.setClass(getApplicationContext(), LocationGroupMapActivity.class);
    			// The map screen gets the list as last filled by httpGetGroupLocations, which is
    			// empty if no fetch has completed.
    			nextActivity.putParcelableArrayListExtra(LocationGroupMapActivity.INTENT_KEY_GROUP_LOCATIONS, groupLocationList);
    			startActivity(nextActivity);
			}
		}
		else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	/**
	 * Rebinds the button to join or exit depending on whether joinedGroup is set, and is called
	 * after each state change so the label and action stay paired. Both actions use znenGroup's
	 * name, not joinedGroup's.
	 */
	public void setButtonGroupOperationStatus() {
		if(znenAppContext.joinedGroup == null) {
			buttonGroupOperation.setText(getString(R.string.group_button_join_group));
    		buttonGroupOperation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					httpJoinGroup(znenGroup.getName());
				}
			});
		}
		else {
			buttonGroupOperation.setText(getString(R.string.group_button_exit_group));
			buttonGroupOperation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					httpExitGroup(znenGroup.getName());
				}
			});
		}
	}
	
	/**
	 * The body is only {"password": ...} taken from znenGroup, while the group name goes in the
	 * URL. A JSON or encoding error logs and returns without sending.
	 */
	public void httpJoinGroup(String groupName) {
		showLoadingDialog();
		ZnenApp application = (ZnenApp)getApplicationContext();
		AsyncHttpClient httpClient = application.CreateAsyncHttpClient();
    	
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("password", znenGroup.getPassword());
		} 
		catch (JSONException e) {
			debugLog(e.getLocalizedMessage());
			return;
		}
		
		ByteArrayEntity entity;
		try {
			entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
		} 
		catch (UnsupportedEncodingException e) {
			debugLog(e.getLocalizedMessage());
			return;
		}
		
		httpClient.post(this, ZnenSrvUrl.apiJoinGroup(groupName), entity, "application/json",  new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				hideLoadingDialog();
				// joinedGroup must be set first, because the daemon and persistence calls,
				// setButtonGroupOperationStatus, queryDestinationCoordiante and the distance
				// calculation in httpGetGroupLocations all read it.
				znenAppContext.joinedGroup = znenGroup;
				// Starts periodic group location updates at the group's interval, passing the
				// configured friends location permission and the group name.
				znenAppContext.startDaemonService(ZnenConst.LOCATION_UPDATE_TYPE_GROUP, znenGroup.getInterval(), znenAppContext.znenLocalConfiguration.getLocationPermission(ZnenConst.LOCATION_PERMISSION_FRIENDS), znenGroup.getName());
				znenAppContext.znenLocalConfiguration.setJoinedGroupJsonString(new Gson().toJson(znenAppContext.joinedGroup));
				znenAppContext.znenLocalConfiguration.setJoinedGroupName(znenGroup.getName());
				setButtonGroupOperationStatus();
				
				queryDestinationCoordiante();
				
				httpGetGroupLocations(znenGroup.getName());
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				hideLoadingDialog();
				onHttpFailure(statusCode, headers, responseBody, error);
			}
		});
	}
	
	/**
	 * Sends a DELETE for the group. Local state is cleared only on success, after which the screen
	 * closes.
	 */
	public void httpExitGroup(String groupName) {
		showLoadingDialog();
		ZnenApp application = (ZnenApp)getApplicationContext();
		AsyncHttpClient httpClient = application.CreateAsyncHttpClient();
    	
		httpClient.delete(ZnenSrvUrl.apiExitGroup(groupName), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				hideLoadingDialog();
				znenAppContext.stopDaemonService(ZnenConst.LOCATION_UPDATE_TYPE_GROUP);
				znenAppContext.znenLocalConfiguration.setJoinedGroupJsonString(null);
				znenAppContext.joinedGroup = null;
				finish();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				hideLoadingDialog();
				onHttpFailure(statusCode, headers, responseBody, error);
			}
		});
	}
	
	/**
	 * Each array element needs "uid" and "nickname" plus whatever ZnenLocation reads. A member
	 * without a cached profile gets a placeholder built from uid and nickname, and a profile fetch
	 * starts. The list is shown without waiting for that fetch.
	 */
	public void httpGetGroupLocations(String groupName) {
		progressBarLoading.setVisibility(View.VISIBLE);
		ZnenApp application = (ZnenApp)getApplicationContext();
		AsyncHttpClient httpClient = application.CreateAsyncHttpClient();
		httpClient.get(ZnenSrvUrl.apiGetGroupLocations(groupName), null, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				progressBarLoading.setVisibility(View.INVISIBLE);
				// The list is cleared before parsing. A parse error part-way leaves only the
				// members read so far, and the adapter is not updated.
				groupLocationList.clear();
				String response = new String(responseBody);
				try {
					JSONArray arrayGroupLocations = new JSONArray(response);
					for(int i=0;i<arrayGroupLocations.length();i++) {
						JSONObject obj = arrayGroupLocations.getJSONObject(i);
						ZnenGroupUserLocation groupUserLocation = new ZnenGroupUserLocation();
						ZnenUserProfile userProfile = znenAppContext.getUserProfileInOthersByUid(obj.getLong("uid"));
						if(userProfile == null) {
							groupUserLocation.znenUserProfile = new ZnenUserProfile(obj.getLong("uid"), obj.getString("nickname"));
							groupUserLocation.znenUserLocation = new ZnenLocation(obj);
							
							httpFetchUserProfile(obj.getLong("uid"));
						}
						else {
							groupUserLocation.znenUserProfile = userProfile;
							groupUserLocation.znenUserLocation = new ZnenLocation(obj);
						}
						// Distance is measured to joinedGroup's destination, whose coordinates
						// queryDestinationCoordiante fills in asynchronously. Longitude is passed
						// before latitude.
						groupUserLocation.distanceMeter= znenAppContext.joinedGroup.getDistanceToDestination(groupUserLocation.znenUserLocation.getLongitude(), groupUserLocation.znenUserLocation.getLatitude());
						groupLocationList.add(groupUserLocation);
					}
					groupLocationListAdapter.UpdateGroupLocationList(groupLocationList);
				} 
				catch (JSONException e) {
					debugLog(e.getLocalizedMessage());
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				progressBarLoading.setVisibility(View.INVISIBLE);
				onHttpFailure(statusCode, headers, responseBody, error);
			}
		});
	}
	
	/**
	 * If the uid is already cached, updates that profile's nickname and avatar. Otherwise it
	 * appends the profile to znenAppContext.userOthers so later location fetches find it. Failures
	 * are ignored.
	 */
	public void httpFetchUserProfile(long uid) {
		ZnenApp application = (ZnenApp)getApplicationContext();
		AsyncHttpClient httpClient = application.CreateAsyncHttpClient();
		httpClient.get(ZnenSrvUrl.apiGetUserProfile(uid), null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject obj = new JSONObject(new String(responseBody));
					ZnenUserProfile userProfile = new ZnenUserProfile(obj);
					ZnenUserProfile profile = znenAppContext.getUserProfileInOthersByUid(userProfile.getUserID());
					if(profile != null) {
						profile.setNickname(userProfile.getNickname());
						profile.setAvatar(userProfile.getAvatar());
					}
					else{
						znenAppContext.userOthers.add(userProfile);
					}
				} 
				catch (JSONException e) {
					debugLog(e.getLocalizedMessage());
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});
	}
	
	/**
	 * A destination longitude of exactly 0 is taken to mean the coordinates are not resolved yet.
	 * In that case the address is looked up within the configured current city, and the result is
	 * stored on joinedGroup when the callback fires.
	 */
	public void queryDestinationCoordiante() {
		if(znenAppContext.joinedGroup != null && 
			TextUtils.isEmpty(znenAppContext.joinedGroup.getDestination()) == false &&
			znenAppContext.joinedGroup.getDestLongitude() == 0) {
			znenAppContext.znenMap.queryCoordinateByAddress(znenAppContext.znenLocalConfiguration.getCurrentCity(), znenAppContext.joinedGroup.getDestination(), new ZnenMap.QueryCooridnateListener() {
				@Override
				public void onGetCooridnate(double longitude, double latitude) {
					znenAppContext.joinedGroup.setDestLongitude(longitude);
					znenAppContext.joinedGroup.setDestLatitude(latitude);
				}
			});
		}
	}
}
