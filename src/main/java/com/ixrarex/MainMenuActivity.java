/*
 * Shows the post-login menu as a seven-item grid. The position of each clicked item is matched
 * against the MENU_ constants, so the order in which items are added must follow those values.
 * onCreate also registers a connectivity receiver, which onDestroy unregisters. If the local
 * configuration shows any location-update mode still enabled, onCreate offers a dialog to resume
 * that session or discard it. The last grid item opens a context menu for logout or exit. Both
 * choices stop the background services and leave the joined group before finishing.
 */
package com.ixrarex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class MainMenuActivity extends Activity {
	final long mKeyBackWaitTime = 3000;
	protected ZnenApp znenAppContext;
	
	/**
	 * These values are grid positions 0 to 6. They must match the order of the menuItems.add calls
	 * in onCreate.
	 */
	final int MENU_UPDATE_LOCATION = 0;
	final int MENU_FRIENDS = 1;
	final int MENU_MY_LOCATION = 2;
	final int MENU_LOCATION_GROUP = 3;
	final int MENU_SETTING = 4;
	final int MENU_ABOUT = 5;
	final int MENU_LOGOUT = 6;
	
	/**
	 * IDs for the context-menu items. They are compared in onContextItemSelected and are kept
	 * apart from the grid positions above.
	 */
	final int MENU_POPUP_EXIT = 10;
	final int MENU_POPUP_LOGOUT = 11;
	
	long mKeyBAckLastTouchTime = 0;
	
	/**
	 * Reads the active network on each connectivity broadcast. A connected network leads to no
	 * action.
	 */
	private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {      
        @Override
        public void onReceive(Context context, Intent intent)     
        {  
        	ConnectivityManager conManager = 
                    (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
            	// Nothing is done on a connectivity change.
            }
        }
	};
	
	@Override
	protected void onDestroy(){
		// Pairs with the registerReceiver call at the end of onCreate.
		unregisterReceiver(mNetworkReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu);
		znenAppContext = (ZnenApp)getApplicationContext();
		
		// The array needs at least seven entries; menuText[6] is read below.
		String[] menuText = getResources().getStringArray(R.array.main_menu_text);
		
		GridView menuGridView = (GridView)findViewById(R.id.gridViewMainMenu);
		ArrayList<HashMap<String, Object>> menuItems = new ArrayList<HashMap<String, Object>>();
		// A new map is made for each item. SimpleAdapter keeps the map objects, so reusing a
		// single map would make every cell show the last icon and text.
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		
		//Add icon and text.
        map.put("itemImage", R.drawable.ic_action_place);
        map.put("itemText", menuText[0]);
        menuItems.add(map);
        
        map = new HashMap<String, Object>();
        map.put("itemImage", R.drawable.ic_action_person);
        map.put("itemText", menuText[1]);
        menuItems.add(map);
        
        map = new HashMap<String, Object>();
        map.put("itemImage", R.drawable.ic_action_map);
        map.put("itemText", menuText[2]);
        menuItems.add(map);
        
        map = new HashMap<String, Object>();
        map.put("itemImage", R.drawable.ic_action_group);
        map.put("itemText", menuText[3]);
        menuItems.add(map);
        
        map = new HashMap<String, Object>();
        map.put("itemImage", R.drawable.ic_action_settings);
        map.put("itemText", menuText[4]);
        menuItems.add(map);
        
        map = new HashMap<String, Object>();
        map.put("itemImage", R.drawable.ic_action_about);
        map.put("itemText", menuText[5]);
        menuItems.add(map);
        
        map = new HashMap<String, Object>();
        map.put("itemImage", R.drawable.ic_action_logout);
        map.put("itemText", menuText[6]);
        menuItems.add(map);
        
        // Binds the "itemImage" key to the R.id.itemImage view and "itemText" to R.id.itemText in
        // each grid cell.
        SimpleAdapter adapter = new SimpleAdapter(this, menuItems, R.layout.gridview_mainmenu,
             new String[] {"itemImage", "itemText"}, new int[] {R.id.itemImage,R.id.itemText});    
        menuGridView.setAdapter(adapter);            
        
		//Add click listener.
        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked position is compared with the MENU_ constants above.
				switch(position){
				case MENU_UPDATE_LOCATION:
					Intent nextActivity = new Intent();
					nextActivity.setClass(getApplicationContext(), UpdateLocationActivity.class);
					startActivity(nextActivity);
					break;
				case MENU_FRIENDS:
					Intent friendsActivity = new Intent();
					friendsActivity.setClass(getApplicationContext(), MyFriendsActivity.class);
					startActivity(friendsActivity);
					break;
				case MENU_MY_LOCATION:
					Intent locationListActivity = new Intent();
					locationListActivity.setClass(getApplicationContext(), UserLocationListActivity.class);
					// Passes the logged-in user's own ID as "uid", so the list shows this user's
					// locations.
					locationListActivity.putExtra("uid",((ZnenApp)getApplicationContext()).getUserMyself().getUserID());
					startActivity(locationListActivity);
					break;
				case MENU_LOCATION_GROUP:
					// If a group is already joined, the group goes straight to its detail screen,
					// wrapped as a Parcelable inside a Bundle that is stored under the extra
					// "group". Otherwise the group main screen opens.
					if (((ZnenApp)getApplicationContext()).joinedGroup != null){
						Bundle bundle = new Bundle();
						bundle.putParcelable("group", ((ZnenApp)getApplicationContext()).joinedGroup);
						Intent groupActivity = new Intent();
						groupActivity.putExtra("group", bundle);
						groupActivity.setClass(getApplicationContext(), LocationGroupDetailActivity.class);
						startActivity(groupActivity);
					}else{
						Intent groupActivity = new Intent();
						groupActivity.setClass(getApplicationContext(), LocationGroupMainActivity.class);
						startActivity(groupActivity);
					}
					break;
				case MENU_SETTING:
					Intent settingActivity = new Intent();
					settingActivity.setClass(getApplicationContext(), MySettingActivity.class);
					startActivity(settingActivity);
					break;
				case MENU_ABOUT:
					Intent aboutIntent = new Intent();
					aboutIntent.setClass(MainMenuActivity.this, AboutActivity.class);
					startActivity(aboutIntent);
					break;
				case MENU_LOGOUT:
					//Display window for select "Logout" or "Exit"?
					view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
				        @Override
				        public void onCreateContextMenu(ContextMenu menu, View v,
				            ContextMenu.ContextMenuInfo menuInfo) {
				          menu.add(0, MENU_POPUP_LOGOUT, 0, R.string.logout);
				          menu.add(0, MENU_POPUP_EXIT, 0, R.string.exit);
				        }
				    });
				
					view.showContextMenu();
				default:
					break;
				}
			}
        });
        
        IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkReceiver, intentFilter);
        
        //Alert if there is a session record.
        if (znenAppContext.znenLocalConfiguration.getUpdateLocationByGroupEnabled() ||
        		znenAppContext.znenLocalConfiguration.getUpdateLocationByGuardianEnabled() ||
        		znenAppContext.znenLocalConfiguration.getUpdateLocationByMeEnabled()){
        	new AlertDialog.Builder(this)
        	.setTitle(R.string.dialog_title_hint)
        	.setMessage(R.string.hint_legacy_session_found)
        	.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
       		@Override
       		public void onClick(DialogInterface dialog, int which) {
					// Only the group mode has a stored group to restore; an empty or null JSON
					// string leaves joinedGroup as it was.
					if (znenAppContext.znenLocalConfiguration.getUpdateLocationByGroupEnabled()){
						String groupJsonString = znenAppContext.znenLocalConfiguration.getJoinedGroupJsonString();
						//Restore group data of the saved location update session.
						if (!TextUtils.isEmpty(groupJsonString)){
							znenAppContext.joinedGroup = new Gson().fromJson(groupJsonString, ZnenGroup.class);
						}
        			}
					// Called for any saved mode, whether or not a group was restored.
					znenAppContext.resumeUpdateLocatonSession();
        		}
        	}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
        		@Override
        		public void onClick(DialogInterface dialog, int which) { 
						if (znenAppContext.znenLocalConfiguration.getUpdateLocationByGroupEnabled()){
							String groupJsonString = znenAppContext.znenLocalConfiguration.getJoinedGroupJsonString();
							//Restore group data of the saved location update session, then leave the group.
							if (!TextUtils.isEmpty(groupJsonString)){
								// joinedGroup must be set first, because leftLocatonGroup reads
								// its name for the server call and then clears it.
								znenAppContext.joinedGroup = new Gson().fromJson(groupJsonString, ZnenGroup.class);
								leftLocatonGroup();
							}
	        			}
        			// Clears the saved session for every mode, including when no group JSON was
        			// found.
        			znenAppContext.cleanAllUpdateLocatonSession();
        			}
        	}).setIcon(R.drawable.ic_action_warning).show();
        }
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	  switch (item.getItemId()) {
	  // Exit keeps the saved credentials and only finishes this activity.
	  case MENU_POPUP_EXIT:
		  stopBackgroundServices();
		  if (znenAppContext.joinedGroup != null){
			  leftLocatonGroup();
		  }
		  exit();
		  break;
	  case MENU_POPUP_LOGOUT:
		  stopBackgroundServices();
		  if (znenAppContext.joinedGroup != null){
			  leftLocatonGroup();
		  }
		  // Logout also blanks the stored credentials, then opens the login screen in a fresh
		  // task.
		  logout();
		  //Go back to the login activity in a fresh task.
		  Intent loginIntent = new Intent(getApplicationContext(),MainActivity.class);
	      loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	      startActivity(loginIntent);

	  default:
	    break;
	  }
	  return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Back sends the whole task to the background instead of finishing, so the menu and its
		// services stay in place.
		this.moveTaskToBack(false);
	}
	
	public void stopBackgroundServices(){
		((ZnenApp)getApplicationContext()).stopAllDaemonService();
		((ZnenApp)getApplicationContext()).stopStandbyService();
	}
	
	public void logout(){
		try {
			((ZnenApp)getApplicationContext()).setCredential(null, null);
			SharedPreferences settings = getSharedPreferences(ZnenConst.ZNEN_PREFS_FILE, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// The empty strings match the empty check in MainActivity.loadCredential, so the login
			// fields start blank on the next launch.
			editor.putString(ZnenConst.PREFS_ITEM_USERNAME, "");
			editor.putString(ZnenConst.PREFS_ITEM_PASSWORD, "");
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void exit(){
		finish();
	}
	
	/**
	 * Requires joinedGroup to be non-null. The group name is read before the field is cleared, and
	 * local state is reset without waiting for the server.
	 */
	public void leftLocatonGroup(){
		//Exit group, update server.
		httpExitGroup(znenAppContext.joinedGroup.getName());
		znenAppContext.joinedGroup = null;
		znenAppContext.znenLocalConfiguration.setUpdateLocationByGroupEnabled(false);
	}
	
	public void httpExitGroup(String groupName){
		AsyncHttpClient mHttpClient = ((ZnenApp)getApplicationContext()).CreateAsyncHttpClient();
		// Sends a DELETE request. Both callbacks are empty, so the local group state does not
		// depend on the server reply.
		mHttpClient.delete(ZnenSrvUrl.apiExitGroup(groupName), new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
	    	}
			
        });

	}
}
