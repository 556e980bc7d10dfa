/*
 * Lists the logged-in user's friends and opens the settings screen of a tapped friend, passing the
 * friend's user ID as "uid". Every return to the screen puts the full list back into the adapter.
 * Menu choices filter that list into new lists of guardians, friends who can track the user, or
 * blocked friends, or restore the full list. Other choices add a friend, search for users or start
 * a QR scan, whose result is shown as a toast.
 */
package com.ixrarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;

public class MyFriendsActivity extends ZnenActivity{
	private FriendListAdapter mFriendsListAdapter;
	public final int INTENT_REQUEST_QR_SCAN=1;
	private ArrayList<ZnenUserFriend> mMyFriendsList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_friends);
		
		mFriendsListAdapter = new FriendListAdapter(this);
		// The filters below read this list; they never change it.
		mMyFriendsList = znenAppContext.getUserMyself().getFriends();
		
		ListView listViewFriends = (ListView)findViewById(R.id.listViewFriends);
		listViewFriends.setAdapter(mFriendsListAdapter);
		listViewFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Reads from the adapter, so the item comes from the list currently shown, which
				// may be filtered.
				ZnenUserFriend friend = (ZnenUserFriend)parent.getItemAtPosition(position);
				
				Intent friendSettingActivity = new Intent();
				friendSettingActivity.setClass(getApplicationContext(), FriendSettingActivity.class);
				friendSettingActivity.putExtra("uid", friend.getUserID());
				startActivity(friendSettingActivity);
			}		
	    });
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Runs on every resume, so any filter chosen before leaving the screen is dropped.
		mFriendsListAdapter.UpdateUserList(mMyFriendsList);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_my_friends, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rc=true;
		// Handle item selection
    	int id = item.getItemId();
        switch (id) {
        case R.id.menu_add_friend:
			startActivity(AddFriendActivity.class);
			break;
        case R.id.menu_search_user:
        	Intent searchUserIntent = new Intent();
        	searchUserIntent.setClass(getApplicationContext(), SearchUserActivity.class);
        	startActivity(searchUserIntent);
        	break;
        case R.id.menu_scan_qr_code:
        	// Starts the scanner with an empty prompt and QR formats only; the result returns
        	// through onActivityResult.
        	IntentIntegrator integrator = new IntentIntegrator(MyFriendsActivity.this);
        	integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        	integrator.setPrompt("");
        	integrator.initiateScan();
        	rc = super.onOptionsItemSelected(item);
        	break;
        case R.id.menu_list_only_guardian:
        	ArrayList<ZnenUserFriend> guardianList = new ArrayList<ZnenUserFriend>();
        	// Each filter builds a new list from the full one. If no friend matches, an empty list
        	// is shown.
        	for (ZnenUserFriend friend : mMyFriendsList) {
        		if (friend.isMyGuardian()){
        			guardianList.add(friend);
        		}
        	}
        	mFriendsListAdapter.UpdateUserList(guardianList);
        	break;
        case R.id.menu_list_can_track_me:
        	ArrayList<ZnenUserFriend> trackMeList = new ArrayList<ZnenUserFriend>();
        	for (ZnenUserFriend friend : mMyFriendsList) {
        		if (friend.isCanTrackMe()){
        			trackMeList.add(friend);
        		}
        	}
        	mFriendsListAdapter.UpdateUserList(trackMeList);
        	break;
        case R.id.menu_list_show_all:
        	// Restores the full list after a filter.
        	mFriendsListAdapter.UpdateUserList(mMyFriendsList);
        	break;
        case R.id.menu_list_blacklist:
        	ArrayList<ZnenUserFriend> blockedList = new ArrayList<ZnenUserFriend>();
        	for (ZnenUserFriend friend : mMyFriendsList) {
        		if (friend.isBlocked()){
        			blockedList.add(friend);
        		}
        	}
        	mFriendsListAdapter.UpdateUserList(blockedList);
        	break;
        default:
        	rc = super.onOptionsItemSelected(item);
			break;
        }
		return rc;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// parseActivityResult returns null for results that did not come from the scanner, and
		// those are ignored.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (scanResult != null) {
			showToast(scanResult.getContents());
		}
	}
}
