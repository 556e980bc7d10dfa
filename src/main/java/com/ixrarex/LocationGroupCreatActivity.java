/*
 * Collects a new group's name, destination, access code and update interval from a form, validates
 * them, and posts the group as JSON to the server. The create button's handler runs the checks in
 * order and rewrites the interval field in place. httpCreateGroup then reads the interval back
 * from that same EditText, so the field text carries the adjusted value. On success, the group the
 * server returns is passed to LocationGroupDetailActivity flagged as new. When that activity
 * returns any result, this one finishes.
 */
package com.ixrarex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

public class LocationGroupCreatActivity extends ZnenActivity {
	protected EditText editTextGroupName;
	protected EditText editTextDestination;
	protected EditText editTextAccessCode;
	protected EditText editTextInterval;
	protected Button buttonCreateGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_group_creat);
		
		editTextGroupName = (EditText) findViewById(R.id.editTextGroupName);
		editTextDestination = (EditText) findViewById(R.id.editTextDestination);
		editTextAccessCode = (EditText) findViewById(R.id.editTextAccessCode);
		editTextInterval = (EditText) findViewById(R.id.editTextInterval);
		buttonCreateGroup = (Button) findViewById(R.id.buttonCreateGroup);
		
		buttonCreateGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is checked before the access code, and only the first failing check
				// shows an alert. No request is sent until both pass.
				if(ZnenValidator.isGroupNameValidate(editTextGroupName.getText().toString()) == false) {
					showAlertDialog(R.string.dialog_title_hint, R.string.alert_invalid_group_name);
				}
				else if(ZnenValidator.isGroupAccessCodeValidate(editTextAccessCode.getText().toString()) == false) {
					showAlertDialog(R.string.dialog_title_hint, R.string.alert_invalid_group_access_code);
				}
				else {
					// The interval is clamped into the range MIN_UPDATE_INTERVAL to
					// MAX_UPDATE_INTERVAL by rewriting the field text. For example, typing a value
					// above MAX_UPDATE_INTERVAL leaves the field holding exactly
					// MAX_UPDATE_INTERVAL, and that is what gets posted. An empty field gets
					// DEFAULT_INTERVAL.
					if(TextUtils.isEmpty(editTextInterval.getText()) == false) {
						int intervalValue = Integer.parseInt(editTextInterval.getText().toString());
						if(intervalValue < ZnenConst.MIN_UPDATE_INTERVAL) {
							editTextInterval.setText(String.valueOf(ZnenConst.MIN_UPDATE_INTERVAL));
						}
						else if(intervalValue > ZnenConst.MAX_UPDATE_INTERVAL) {
							editTextInterval.setText(String.valueOf(ZnenConst.MAX_UPDATE_INTERVAL));
						}
					}
					else {
						editTextInterval.setText(String.valueOf(ZnenConst.DEFAULT_INTERVAL));
					}
					// httpCreateGroup reads the interval back from editTextInterval, so it must
					// run after the clamping above.
					httpCreateGroup();
				}	
			}
		});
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
	 * Shows the loading dialog and serializes a ZnenGroup built from the current field values with
	 * Gson. It then posts that group as a UTF-8 JSON body to the create endpoint for the typed
	 * name. Both request callbacks hide the dialog before doing anything else.
	 */
	public void httpCreateGroup() {
		showLoadingDialog();
		AsyncHttpClient httpClient = znenAppContext.CreateAsyncHttpClient();
		ZnenGroup group = new ZnenGroup();
		group.setName(editTextGroupName.getText().toString());
		group.setInterval(Integer.parseInt(editTextInterval.getText().toString()));
		group.setDestination(editTextDestination.getText().toString());
		group.setPassword(editTextAccessCode.getText().toString());
		Gson gson = new Gson();
		String param = gson.toJson(group);
		try {
			// If UTF-8 encoding is unsupported, the catch only logs and no request is sent.
			ByteArrayEntity entity = new ByteArrayEntity(param.getBytes("UTF-8"));
			// The group name appears both in the URL and in the JSON body.
			httpClient.post(this, ZnenSrvUrl.apiGroupCreate(editTextGroupName.getText().toString()), entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					hideLoadingDialog();
					String responseString = new String(responseBody);
					Gson gson = new Gson();
					// The detail screen receives the group the server echoes back, not the locally
					// built one.
					ZnenGroup createdGroup = gson.fromJson(responseString, ZnenGroup.class);
					Bundle bundle = new Bundle();
					// Setting BUNDLE_KEY_NEW_GROUP to true makes LocationGroupDetailActivity join
					// the group right away in its onCreate.
					bundle.putBoolean(LocationGroupDetailActivity.BUNDLE_KEY_NEW_GROUP, true);
					bundle.putParcelable(LocationGroupDetailActivity.BUNDLE_KEY_GROUP, createdGroup);
					// Started for a result so that onActivityResult can close this form once the
					// detail screen returns.
					startActivityForResult(LocationGroupDetailActivity.class, LocationGroupDetailActivity.REQUEST_CODE_CREAT_GROUP, LocationGroupDetailActivity.INTENT_KEY_GROUP, bundle);
					debugLog(responseString);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					hideLoadingDialog();
					onHttpFailure(statusCode, headers, responseBody, error);
				}
			});
		} 
		catch (UnsupportedEncodingException e) {
			debugLog(e.getLocalizedMessage());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request code, including REQUEST_CODE_CREAT_GROUP, finishes this activity, so
		// returning from the detail screen never lands back on the form.
		switch(requestCode) {
		case LocationGroupDetailActivity.REQUEST_CODE_CREAT_GROUP:
			finish();
			break;
		default:
			finish();
			break;
		}
	}
}
