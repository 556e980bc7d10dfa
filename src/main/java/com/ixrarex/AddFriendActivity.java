/*
 * Lets the user add a friend by typing a username. The click handler checks the text with
 * ZnenValidator.isValidEmail and shows an alert if it fails; otherwise it passes the text to
 * httpAddFriend. That call posts to the add-by-name endpoint with the app's credentialed client.
 * It turns the JSON answer into a ZnenUserFriend, stores it in the current user's friend list and
 * closes the screen.
 */
package com.ixrarex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendActivity extends ZnenActivity {

	private EditText editUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);

		editUsername = (EditText) findViewById(R.id.editTextUsername);
		((Button) findViewById(R.id.buttonAddFriend)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Usernames are checked as email addresses, so text that fails the email check
				// never reaches the server.
				if (!ZnenValidator.isValidEmail(editUsername.getText())) {
					showAlertDialog(getString(android.R.string.dialog_alert_title),
							getString(R.string.err_invalid_username));
				} else {
					httpAddFriend(editUsername.getText().toString());
				}
			}
		});
	}

	public void httpAddFriend(String username) {
		showProgressDialog(getString(R.string.updating), getString(R.string.pleaseWait));
		AsyncHttpClient client = znenAppContext.CreateAsyncHttpClient();
		// Both callbacks hide the progress dialog opened above first, so it never stays up after
		// an answer.
		client.post(ZnenSrvUrl.apiAddFriendByName(username), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hideProgressDialog();
				try {
					// The friend is added locally and the screen closed only when the body parses.
					// On a JSONException the error is only logged and the screen stays open.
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
				// A 404 means no user has that name and gets its own toast; every other failure
				// goes to the shared onHttpFailure handling.
				if (statusCode == 404) {
					showToast(R.string.user_not_exist);
				} else {
					onHttpFailure(statusCode, headers, responseBody, error);
				}
			}
		});
	}
}
