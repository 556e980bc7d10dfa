/*
 * The entry screen for location groups, where the user either opens the create form or types a
 * group name to join. Joining first fetches the group from the server. If the group has a
 * non-empty password, an access-code prompt compares the input locally against that password;
 * otherwise the detail screen opens directly. A 404 means the group does not exist, and the user
 * is offered to create it instead. Whatever result the detail screen returns, this screen
 * finishes.
 */
package com.ixrarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class LocationGroupMainActivity extends ZnenActivity {
	protected LinearLayout linearLayoutCreateGroup;
	protected ImageView imageJoinGroup;
	protected EditText editTextGroupName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_group_main);
		
		linearLayoutCreateGroup = (LinearLayout) findViewById(R.id.linearLayoutCreateGroup);
		editTextGroupName = (EditText) findViewById(R.id.editTextGroupName);
		imageJoinGroup = (ImageView) findViewById(R.id.imageViewJoinGroup);
		
		linearLayoutCreateGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started without requesting a result, so this screen stays open beneath the
				// create form.
				startActivity(LocationGroupCreatActivity.class);
			}
		});
		
		imageJoinGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is validated before any request, and an invalid name only shows an
				// alert.
				if(ZnenValidator.isGroupNameValidate(editTextGroupName.getText().toString())) {
					httpGetGroupInfo(editTextGroupName.getText().toString());
				}
				else {
					showAlertDialog(R.string.dialog_title_hint, R.string.alert_invalid_group_name);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches finish, so any result returned by a started activity closes this screen.
		switch(requestCode) {
		case LocationGroupDetailActivity.REQUEST_CODE_JOIN_GROUP:
			finish();
			break;
		default:
			finish();
			break;
		}
	}

	/**
	 * Shows a dialog with one input field and compares its text to the password already fetched
	 * with the group. A match opens the detail screen with BUNDLE_KEY_NEW_GROUP false, so the user
	 * sees a join button instead of joining automatically. A mismatch only shows an alert, and
	 * retrying means tapping the join icon again.
	 */
	public void requireAccessCode(final ZnenGroup znenGroup) {
		final EditText editTextAccessCode = new EditText(this);
		editTextAccessCode.setHint(R.string.hint_input_access_code);	
		new AlertDialog.Builder(this)
			.setView(editTextAccessCode)
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// TextUtils.equals treats two nulls as equal and otherwise compares the strings by
				// content.
				if(TextUtils.equals(znenGroup.getPassword(),editTextAccessCode.getText().toString())) {
					Bundle bundle = new Bundle();
					bundle.putBoolean(LocationGroupDetailActivity.BUNDLE_KEY_NEW_GROUP, false);
					bundle.putParcelable(LocationGroupDetailActivity.BUNDLE_KEY_GROUP, znenGroup);
					startActivityForResult(LocationGroupDetailActivity.class, LocationGroupDetailActivity.REQUEST_CODE_JOIN_GROUP, LocationGroupDetailActivity.INTENT_KEY_GROUP, bundle);
				}
				else {
					showAlertDialog(R.string.dialog_title_hint, R.string.hint_invalid_access_code, null);
				}
			}
		}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Confirming opens the create form, and cancelling does nothing.
	 */
	public void askToCreateGroup() {
		showAlertDialog(getString(R.string.dialog_title_hint), getString(R.string.hint_group_not_exist), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(LocationGroupCreatActivity.class);
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}
	
	/**
	 * Gson parses the response directly into a ZnenGroup, and that group's password decides
	 * whether the access-code prompt is needed.
	 */
	public void httpGetGroupInfo(String groupName) {
		showProgressDialog(null, getString(R.string.loading));
		AsyncHttpClient httpClient = znenAppContext.CreateAsyncHttpClient();
		httpClient.get(ZnenSrvUrl.apiGetGroup(groupName), null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hideProgressDialog();
				String response = new String(responseBody);
				debugLog(response);
				Gson gson = new Gson();
				ZnenGroup znenGroup = gson.fromJson(response, ZnenGroup.class);
				// An empty or absent password opens the detail screen without a prompt.
				if(TextUtils.isEmpty(znenGroup.getPassword()) == false) {
					requireAccessCode(znenGroup);
				}
				else {
					Bundle bundle = new Bundle();
					bundle.putBoolean(LocationGroupDetailActivity.BUNDLE_KEY_NEW_GROUP, false);
					bundle.putParcelable(LocationGroupDetailActivity.BUNDLE_KEY_GROUP, znenGroup);
					startActivityForResult(LocationGroupDetailActivity.class, LocationGroupDetailActivity.REQUEST_CODE_JOIN_GROUP, LocationGroupDetailActivity.INTENT_KEY_GROUP, bundle);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				hideProgressDialog();
				// A 404 becomes the create-group offer, and every other failure goes to the shared
				// onHttpFailure handling.
				if(statusCode == 404) {
					askToCreateGroup();
					debugLog(error.getLocalizedMessage());
				}
				else {
					onHttpFailure(statusCode, headers, responseBody, error);
				}
			}
		});
	}
}
