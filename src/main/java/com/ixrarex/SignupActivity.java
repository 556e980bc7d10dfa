/*
 * Registers a new account: the user fills in email username, nickname, password and its
 * confirmation, and must keep the policy checkbox ticked for the sign-up button to be enabled. On
 * a click the fields are checked in a fixed order, and the first failure shows an alert. When all
 * checks pass, httpSignUp posts a JSON body to the sign-up API while a progress dialog is shown.
 * It then maps the server's answer to a success dialog that closes the screen, a field-specific
 * error, or the shared HTTP failure handler.
 */
package com.ixrarex;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public class SignupActivity extends ZnenActivity {

	private EditText    editUsername;
	private EditText    editNickname;
	private EditText    editPassword;
	private EditText    editPwdConfirm; // password confirm
	private Button      buttonTermOfService;
	private CheckBox    checkBoxAcceptPolicy;
	private Button		btnSignUp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_singup);
	
		editUsername         = (EditText) findViewById(R.id.editTextUsername);
		editNickname         = (EditText) findViewById(R.id.editTextNickname);
		editPassword         = (EditText) findViewById(R.id.editTextPassword);
		editPwdConfirm       = (EditText) findViewById(R.id.editTextPwdConfirm);
		buttonTermOfService  = (Button) findViewById(R.id.buttonTermOfService);
		checkBoxAcceptPolicy = (CheckBox) findViewById(R.id.checkBoxAcceptPolicy);
		btnSignUp            = (Button) findViewById(R.id.buttonSingup);
		
		buttonTermOfService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The terms page is shown through openWebPage rather than inside this screen.
				openWebPage(ZnenSrvUrl.urlTermOfService());
			}
		});
		
		btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Checks run top to bottom and stop at the first failure, so only one alert ever
            	// appears. For example, an empty nickname together with mismatched passwords
            	// reports only the nickname. The request is sent only when every check passes.
            	if (!ZnenValidator.isValidEmail(editUsername.getText())) {	
            		showAlertDialog(getString(android.R.string.dialog_alert_title),
	            				    getString(R.string.err_invalid_username));
        		} else if (TextUtils.isEmpty(editNickname.getText())) {
        				showAlertDialog(getString(android.R.string.dialog_alert_title),
	            			            getString(R.string.err_empty_nickname));
        		} else if (!ZnenValidator.isValidPasswod(editPassword.getText())) {
        				showAlertDialog(getString(android.R.string.dialog_alert_title),
	            				        getString(R.string.err_invalid_password));
	        	} else if (!TextUtils.equals(editPassword.getText(), editPwdConfirm.getText())) {
	        		showAlertDialog(getString(android.R.string.dialog_alert_title),
        				            getString(R.string.err_password_not_match));
	        	} else {
	        		httpSignUp();
            	}
            }
        });
		
		// The box is ticked before the listener is attached, so this initial change does not reach
		// the listener, and the button keeps its layout state until the user unticks the box.
		checkBoxAcceptPolicy.setChecked(true);
		checkBoxAcceptPolicy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				btnSignUp.setEnabled(isChecked);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no menu items are added here.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void httpSignUp() {
		// Every exit from this method hides this dialog again: the success callback, the failure
		// callback and the catch block.
		showProgressDialog(getResources().getString(R.string.updating), getResources().getString(R.string.signing_up));
		// The account does not exist yet, so the client is built without credentials.
		AsyncHttpClient httpClient = ((ZnenApp)getApplicationContext()).CreateAsyncHttpClientWithoutCredential();
  		JSONObject jsonNewUser = new JSONObject();
	    try {
	    	jsonNewUser.put("username", editUsername.getText().toString());
	    	jsonNewUser.put("nickname", editNickname.getText().toString());
	    	// The server receives the Md5 of the password text, not the text itself.
	    	jsonNewUser.put("password", ZnenUtils.Md5(editPassword.getText().toString()));
	    	// put may throw JSONException and getBytes may throw UnsupportedEncodingException;
	    	// both land in the catch block below.
	    	ByteArrayEntity entity = new ByteArrayEntity(jsonNewUser.toString().getBytes("UTF-8"));
	    	httpClient.post(getApplicationContext(), ZnenSrvUrl.apiSignUp(), entity, "application/json", new AsyncHttpResponseHandler() {				
	    		@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					hideProgressDialog();
					showAlertDialog(
							R.string.success,
							R.string.info_sign_up_success,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Closing the success dialog finishes this activity and
									// returns to the screen that opened it.
									finish();			
								}
							});						
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					hideProgressDialog();
					// A 400 is reported as an invalid nickname and a 409 as a username conflict.
					// Every other status goes to onHttpFailure.
					switch (statusCode) {
						case 400:
							showAlertDialog(getString(android.R.string.dialog_alert_title),
					    			getString(R.string.err_invalid_nickname));
							break;
						case 409:
							showAlertDialog(getString(android.R.string.dialog_alert_title),
	            				    getString(R.string.err_username_confict));
							break;
						default:
							// use global http request failed handler
							onHttpFailure(statusCode, headers, responseBody, error);
					}
				}
			});
	    } catch (Exception e) {
	    	// This catch covers only building and sending the request. Server and network errors
	    	// arrive through onFailure instead.
	    	hideProgressDialog();
	    	showToast(R.string.connect_failed);
	    	debugLog(e.getLocalizedMessage());
	    }
	}
	
}
