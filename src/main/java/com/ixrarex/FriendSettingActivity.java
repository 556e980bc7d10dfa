/*
 * Shows one friend's settings and sends each change to the server as an HTTP request, keeping the
 * in-memory friend object in step. The friend is found by the "uid" intent extra in the current
 * user's friend list, and every handler afterwards reads and updates that same object. The two
 * switches PUT their new checked state. On success the cached friend flag is set from the switch,
 * and on failure the switch is reset from the cached flag, so the switch's checked state and the
 * cached flag agree again once the request ends. Block, unblock and delete show a progress dialog.
 * After a successful block or unblock the cached flag is updated and refreshActivity is called.
 * After a successful delete the friend is removed locally and the screen closes.
 */
package com.ixrarex;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public class FriendSettingActivity extends ZnenActivity {

	private ZnenUserFriend selectedFriend;
	
	private Button btnTrackHim;
	private Button btnDeleteFriend;
	private Button btnBlockFriend;
	private Button btnUnblockFriend;
	private Button btnGuardian;
	
	private Switch swithTrackMe;
	private Switch swithGuardian;
	
	private ProgressBar progressBarTrackMe;
	private ProgressBar progressBarGuardian;
	
	private TextView textViewNickname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_setting);

		
		
		
		// A missing extra yields 0, which is then looked up like any other id.
		long friendUid = this.getIntent().getLongExtra("uid", 0);

		selectedFriend = ((ZnenApp) getApplicationContext()).getUserMyself()
				.getFriendByUid(friendUid);

		textViewNickname = (TextView) findViewById(R.id.textViewNickName);
		textViewNickname.setText(selectedFriend.getNickname());

		if (selectedFriend.getAvatar() != null)
			((ImageView) findViewById(R.id.imageViewAvatar))
					.setImageBitmap(selectedFriend.getAvatar());
		else
			((ImageView) findViewById(R.id.imageViewAvatar))
					.setImageResource(R.drawable.ic_avatar);

		
		progressBarTrackMe = (ProgressBar) findViewById(R.id.progressBarTackMe);
		progressBarGuardian = (ProgressBar) findViewById(R.id.progressBarGuardian);
		
		// The bars stay hidden until a request for their switch starts. INVISIBLE, unlike GONE,
		// keeps their space, so the rows do not shift when a bar appears.
		progressBarTrackMe.setVisibility(View.INVISIBLE);
		progressBarGuardian.setVisibility(View.INVISIBLE);

		swithTrackMe = (Switch) findViewById(R.id.switchPermissionTrackMe);
		swithTrackMe.setChecked(selectedFriend.isCanTrackMe());
		// A click listener is used rather than a checked-change listener, because setChecked calls
		// from code do not fire onClick. The initial state set above and the rollbacks on failure
		// therefore send no request.
		swithTrackMe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCanTrackMe();
			}
		});

		swithGuardian = (Switch) findViewById(R.id.switchSetAsGuardian);
		swithGuardian.setChecked( selectedFriend.isMyGuardian() );
		// The switch has already toggled when the dialog opens. This is why the dialog's negative
		// button sets it back from the cached value.
		swithGuardian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmSetMyGuardian();
			}
		});

		btnTrackHim = (Button) findViewById(R.id.buttonTrackHe);
		btnTrackHim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent locationListActivity = new Intent();
				locationListActivity.setClass(getApplicationContext(),
						UserLocationListActivity.class);
				// The friend's id goes under the same "uid" key that this activity reads in
				// onCreate.
				locationListActivity.putExtra("uid",
						selectedFriend.getUserID());

				startActivity(locationListActivity);
			}
		});

		btnDeleteFriend = (Button) findViewById(R.id.buttonDelFriend);
		btnDeleteFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteFriend();
			}
		});

		btnBlockFriend = (Button) findViewById(R.id.buttonBlockFriend);
		btnBlockFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				blockFriend(true);
			}
		});
		
		btnUnblockFriend = (Button) findViewById(R.id.buttonUnblockFriend);
		btnUnblockFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				blockFriend(false);
			}
		});
		
		btnGuardian = (Button) findViewById(R.id.buttonGuardian);
		btnGuardian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// GuardianActivity reads this "uid" value in its onCreate to find the same friend.
				startActivity(GuardianActivity.class, "uid",
						selectedFriend.getUserID());
			}
		});

		
		// For a blocked friend, the track button, the block button and both permission rows are
		// hidden, so only the unblock path remains for blocking.
		if( selectedFriend.isBlocked() )
		{
			btnTrackHim.setVisibility(View.GONE);
			btnBlockFriend.setVisibility(View.GONE);
			findViewById(R.id.linearLayoutGuardian).setVisibility(View.GONE);
			findViewById(R.id.linearLayoutTrack).setVisibility(View.GONE);
		}
		else
		{
			// For an unblocked friend, unblock is hidden, and the guardian button shows only when
			// isHisGuardian is true.
			btnUnblockFriend.setVisibility(View.GONE);
			
			if( selectedFriend.isHisGuardian())
				btnGuardian.setVisibility(View.VISIBLE);
			else
				btnGuardian.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	
	/**
	 * The positive button sends the switch's current state. The negative button restores the
	 * switch from selectedFriend.isMyGuardian(), so nothing is sent.
	 */
	public void confirmSetMyGuardian()
	{
		showAlertDialog(
				getString(R.string.dialog_title_hint),
				getString(R.string.info_guardian),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setAsMyGuardian();
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						swithGuardian.setChecked(selectedFriend.isMyGuardian());
					}
				});
	}
	/**
	 * Sends the switch's checked state as it is now, not a toggle of the cached value. Example:
	 * when the cache says false and the switch was turned on, the body is {"guardian":true}.
	 */
	public void setAsMyGuardian()
	{
		progressBarGuardian.setVisibility(View.VISIBLE);
		
		AsyncHttpClient client = ((ZnenApp)getApplicationContext()).CreateAsyncHttpClient();
		
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("guardian",swithGuardian.isChecked());
			String settingString = jsonObj.toString();
			ByteArrayEntity entity = new ByteArrayEntity(
					settingString.getBytes("UTF-8"));
			
			String url = ZnenSrvUrl.apiFriendSetting(selectedFriend.getUserID());
			
			client.put( getApplicationContext(), url, entity, "application/json",
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {

							progressBarGuardian.setVisibility(View.INVISIBLE);
							
							// The cache changes only after the server accepted the change, so a
							// failed request leaves isMyGuardian untouched for the rollback below.
							selectedFriend.setIsMyGuardian(swithGuardian.isChecked() );

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							
							progressBarGuardian.setVisibility(View.INVISIBLE);
							
							// The switch is reverted before the failure is reported, so the screen
							// again matches the cached value.
							swithGuardian.setChecked( selectedFriend.isMyGuardian());
							onHttpFailure(statusCode,headers,responseBody,error);
						}
					});
		} catch (Exception e) {
			
			// This path is reached when building the JSON or encoding the body throws. The request
			// was never sent, so only the progress bar is reset and a toast is shown.
			progressBarGuardian.setVisibility(View.INVISIBLE);
			showToast(R.string.connect_failed);
			debugLog(e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Follows the same pattern as setAsMyGuardian, but without a confirmation dialog. It sends
	 * {"trackme": checked} and, on success, stores the value in canTrackMe.
	 */
	public void setCanTrackMe() {
		
		progressBarTrackMe.setVisibility(View.VISIBLE);
		
		AsyncHttpClient client = ((ZnenApp)getApplicationContext()).CreateAsyncHttpClient();

		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("trackme", swithTrackMe.isChecked());
			String settingString = jsonObj.toString();
			ByteArrayEntity entity = new ByteArrayEntity(
					settingString.getBytes("UTF-8"));

			client.put(getApplicationContext(),
					ZnenSrvUrl.apiFriendSetting(selectedFriend.getUserID()),
					entity, "application/json", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {

							progressBarTrackMe.setVisibility(View.INVISIBLE);
							// This reads the switch at the time of the response, not at the time
							// of sending.
							selectedFriend.setCanTrackMe(swithTrackMe
									.isChecked());
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							
							progressBarTrackMe.setVisibility(View.INVISIBLE);
							swithTrackMe.setChecked(selectedFriend
								.isCanTrackMe());
							
							onHttpFailure(statusCode,headers,responseBody,error);
						}
					});
		} catch (Exception e) {
			progressBarTrackMe.setVisibility(View.INVISIBLE);
			showToast(R.string.connect_failed);
			debugLog(e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Both the block and unblock buttons call this, with true and false. The body is
	 * {"blocked":true} or {"blocked":false}.
	 */
	public void blockFriend(final boolean block) {

		this.showProgressDialog(getString(R.string.updating),
				getString(R.string.pleaseWait));

		AsyncHttpClient client = ((ZnenApp)getApplicationContext()).CreateAsyncHttpClient();
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("blocked", block);
			String settingString = jsonObj.toString();
			ByteArrayEntity entity = new ByteArrayEntity(
					settingString.getBytes("UTF-8"));
					
			client.put(getApplicationContext(),
					ZnenSrvUrl.apiFriendSetting(selectedFriend.getUserID()),
					entity, "application/json", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
	
							hideProgressDialog();
							// The cached flag is set before refreshActivity, so whatever it
							// redraws reads the new blocked state.
							selectedFriend.setIsBlocked(block);
							
							refreshActivity();
						}
	
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							hideProgressDialog();
							
							onHttpFailure(statusCode,headers,responseBody,error);
						}
					});
		} catch (Exception e) {
			showToast(R.string.connect_failed);
			debugLog(e.getLocalizedMessage());
		}
	}

	
	
	
	/**
	 * Sends a DELETE with no body and no confirmation, for the friend's user id.
	 */
	public void deleteFriend() {

		this.showProgressDialog(getString(R.string.updating),
				getString(R.string.pleaseWait));

		AsyncHttpClient client = ((ZnenApp)getApplicationContext()).CreateAsyncHttpClient();
		try {
			client.delete(ZnenSrvUrl.apiDelFriend(selectedFriend
					.getUserID()), new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {

					hideProgressDialog();
					((ZnenApp) getApplicationContext()).getUserMyself()
							.delFriend(selectedFriend.getUserID());
					finish();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// On failure the dialog is hidden and the friend is kept, both here and
					// locally.
					hideProgressDialog();
					
					onHttpFailure(statusCode,headers,responseBody,error);
				}
			});
		} catch (Exception e) {
			showToast(R.string.connect_failed);
			debugLog(e.getLocalizedMessage());
		}
	}

}
