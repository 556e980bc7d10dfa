/*
 * Lets the signed-in user change either the nickname or the password, depending on an int extra
 * read once in onCreate and kept in activityType. onCreate hides the fields the chosen mode does
 * not use and wires the button to onUpdateClicked. onUpdateClicked validates the input, builds a
 * one-field JSON body and passes it, with a prepared AsyncHttpClient, to httpUpdateMyAccount. The
 * response handler switches on the same activityType: on success it updates local state and closes
 * the screen, and on failure it picks an error message.
 */
package com.ixrarex;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAccountActivity extends ZnenActivity {

	/**
	 * Intent extra key; callers set it to one of the two constants below.
	 */
	static final String INTENT_EXTRA_NAME = "type";
	static final int ACTIVITY_UPDATE_NICKNAME 	= 1;
	static final int ACTIVITY_UPDATE_PASSWORD 	= 2;

	// Components
	protected Button 	buttonUpdate;
	protected EditText 	editTextNickname;
	protected EditText 	editTextCurrentPwd;
	protected EditText 	editTextNewPwd;
	protected EditText 	editTextNewPwdConfirm;

	//local
	protected int 		activityType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_account);

		// Components
		editTextNickname 		= (EditText)findViewById(R.id.editTextNewNickname);
		editTextCurrentPwd		= (EditText)findViewById(R.id.editTextCurrentPassword);
		editTextNewPwd 			= (EditText)findViewById(R.id.editTextNewPassword);	
		editTextNewPwdConfirm 	= (EditText)findViewById(R.id.editTextNewPasswordConfirm);	
		buttonUpdate 			= (Button)findViewById(R.id.buttonUpdate);

		// Show only the fields for the requested update type
		activityType = getIntent().getIntExtra(INTENT_EXTRA_NAME, ACTIVITY_UPDATE_NICKNAME);
		// A missing extra defaults to nickname mode; any other value falls to default, which
		// leaves every field visible while onUpdateClicked and the response handler do nothing for
		// it.
		switch(activityType)
		{
		case ACTIVITY_UPDATE_NICKNAME:
			editTextCurrentPwd.setVisibility(View.GONE);
			editTextNewPwd.setVisibility(View.GONE);
			editTextNewPwdConfirm.setVisibility(View.GONE);
			setTitle(R.string.update_nickname);
			break;
			
		case ACTIVITY_UPDATE_PASSWORD:
			editTextNickname.setVisibility(View.GONE);
			setTitle(R.string.update_password);
			break;
			
		default:
			debugLog("Unkonwn update type " + activityType);
			break;
		}

		// Actions
		buttonUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onUpdateClicked();
			}
		});
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so this method adds no items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// action_settings is consumed without doing anything.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/* -------------------- Actions -------------------- */
	public void onUpdateClicked()
	{
		switch(activityType)
		{
		case ACTIVITY_UPDATE_NICKNAME:
		{
			String newNickname = editTextNickname.getText().toString();
			if ( TextUtils.isEmpty(newNickname) ) {
				showAlertDialog(getString(android.R.string.dialog_alert_title), getString(R.string.err_empty_nickname));
				// This break leaves the switch, so no request is sent for an empty nickname.
				break;
			}
			
			JSONObject jsonBody = new JSONObject();
			try {
				jsonBody.put("nickname", newNickname);
				// The nickname request uses the app's client from CreateAsyncHttpClient, unlike
				// the password path below.
				AsyncHttpClient client = ((ZnenApp)getApplicationContext()).CreateAsyncHttpClient();
				httpUpdateMyAccount(client, jsonBody);
			} catch (JSONException e) {
				debugLog(e.getLocalizedMessage());
			}			
		}
		break;
		
		case ACTIVITY_UPDATE_PASSWORD:
		{
			String currentPwd = editTextCurrentPwd.getText().toString();
			if ( TextUtils.isEmpty(currentPwd) ) {
				showAlertDialog(getString(android.R.string.dialog_alert_title), getString(R.string.err_invalid_password));
				break;
			}
			
			String newPwd = editTextNewPwd.getText().toString();
			// The current password is only checked for being non-empty, while the new one goes
			// through ZnenValidator; both failures show the same err_invalid_password message.
			if ( !ZnenValidator.isValidPasswod(newPwd) ) {
				showAlertDialog(getString(android.R.string.dialog_alert_title), getString(R.string.err_invalid_password));
				break;
			}
			
			// Compares the contents of both fields; on a mismatch no request is made.
			if ( !TextUtils.equals(editTextNewPwd.getText(), editTextNewPwdConfirm.getText()) ) {
				showAlertDialog(getString(android.R.string.dialog_alert_title), getString(R.string.err_password_not_match));
				break;
			}
			
			// Authenticate with the current password instead of the stored credential
			AsyncHttpClient client = znenAppContext.CreateAsyncHttpClientWithoutCredential();
			// The Basic credential is the username, a colon and ZnenUtils.Md5 of the current
			// password, Base64-encoded; for user "ann" that is "ann:" followed by Md5 of the typed
			// password before encoding.
			String basic = Base64.encodeToString( (znenAppContext.getUserMyself().getUsername() + ":" + ZnenUtils.Md5(currentPwd)).getBytes(),  Base64.NO_WRAP | Base64.DEFAULT);
			client.addHeader("Authorization", "Basic " + basic);
			
			JSONObject jsonBody = new JSONObject();
			try {
				// Only the Md5 form of the new password is sent, under the "password" key.
				jsonBody.put("password", ZnenUtils.Md5(newPwd));
				httpUpdateMyAccount(client, jsonBody);
				
			} catch (JSONException e) {
				debugLog(e.getLocalizedMessage());
			}
		}
		break;
		
		default:
			break;
		}
	}

	/* -------------------- HTTP -------------------- */
	public void httpUpdateMyAccount(AsyncHttpClient client, JSONObject jsonBody)
	{
		// The dialog is shown before sending; the success, failure and exception paths below each
		// hide it.
		showProgressDialog(getString(R.string.updating), getString(R.string.msg_updating));
		try
		{
			// getBytes("UTF-8") declares a checked exception, which the catch below handles.
			ByteArrayEntity entity = new ByteArrayEntity(jsonBody.toString().getBytes("UTF-8"));
			client.put(getApplicationContext(), ZnenSrvUrl.apiUserSetting(), entity, "application/json", 
					new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					
					// local update
					switch(activityType)
					{
					case ACTIVITY_UPDATE_NICKNAME:
						// Local state is updated from the current field contents, not from the
						// response body.
						znenAppContext.getUserMyself().setNickname(editTextNickname.getText().toString());
						break;
						
					case ACTIVITY_UPDATE_PASSWORD:
						// setPassword receives the new password as typed, not its Md5 form.
						znenAppContext.setPassword(editTextNewPwd.getText().toString());
						break;
					}
					
					hideProgressDialog();
					// The screen closes only on success; after a failure it stays open so the user
					// can edit and retry.
					finish();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					
					hideProgressDialog();
					switch(activityType)
					{
					case ACTIVITY_UPDATE_NICKNAME:
						// A 400 reply is shown as an invalid nickname; other codes go to
						// onHttpFailure.
						if ( statusCode == 400 )
							showAlertDialog(getString(android.R.string.dialog_alert_title), getString(R.string.err_invalid_nickname));
						else
							onHttpFailure(statusCode, headers, responseBody, error);
						break;
						
					case ACTIVITY_UPDATE_PASSWORD:
						// A 404 reply is shown as a wrong current password; other codes go to
						// onHttpFailure.
						if ( statusCode == 404 ) {
							showAlertDialog(getString(android.R.string.dialog_alert_title), getString(R.string.wrong_password));
						} else
							onHttpFailure(statusCode, headers, responseBody, error);
						break;
					}
				}
			});
		}
		catch(Exception e)
		{
			// Any exception while building or sending the request hides the dialog and shows
			// connect_failed.
			hideProgressDialog();
			showToast(R.string.connect_failed);
			debugLog(e.getLocalizedMessage());
		}
	}
}
