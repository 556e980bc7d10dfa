/*
 * Shows a user's avatar and nickname and lets the current user add them as a friend. The add
 * button is hidden when they are already a friend. Otherwise it posts to the add-friend endpoint
 * by user ID, stores the returned friend locally and closes the screen.
 */
package com.ixrarex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public profile of the user in the Parcelable "user" extra, with a button to add him as friend.
 */
public class UserProfileActivity extends ZnenActivity {

	private ZnenUserProfile mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile);

		// The extra must be present; without it mUser is null and the next line throws.
		mUser = getIntent().getParcelableExtra("user");
		setAvatarImage((ImageView) findViewById(R.id.imageViewAvatar), mUser.getAvatar());
		((TextView) findViewById(R.id.textView_nickname)).setText(mUser.getNickname());

		Button btnAddFriend = (Button) findViewById(R.id.button_add_friend);
		// isMyFriend reads the local friend list, the same list that addFriend below updates.
		if (znenAppContext.getUserMyself().isMyFriend(mUser.getUserID())) {
			btnAddFriend.setVisibility(View.GONE);
		}
		btnAddFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpAddFriend();
			}
		});
	}

	public void httpAddFriend() {
		showProgressDialog(getString(R.string.updating), getString(R.string.pleaseWait));
		AsyncHttpClient client = znenAppContext.CreateAsyncHttpClient();
		client.post(ZnenSrvUrl.apiAddFriend(mUser.getUserID()), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hideProgressDialog();
				try {
					// Only a parsable body adds the friend and finishes. A JSONException is
					// logged, and the screen stays open with the button.
					ZnenUserFriend friend = new ZnenUserFriend(new JSONObject(new String(responseBody)));
					znenAppContext.getUserMyself().addFriend(friend);
					finish();
				} catch (JSONException e) {
					debugLog(e.getLocalizedMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				hideProgressDialog();
				// Unlike AddFriendActivity, this screen does not treat a 404 separately; it goes
				// to onHttpFailure.
				onHttpFailure(statusCode, headers, responseBody, error);
			}
		});
	}
}
