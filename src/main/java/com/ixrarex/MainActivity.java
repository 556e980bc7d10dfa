/*
 * Runs the login screen. On start it fills the username and password fields from shared
 * preferences, passing each stored value through ZnenAES.decrypt. A click on the login button
 * checks both fields and the network, then shows a progress dialog and sends a GET request to
 * ZnenSrvUrl.apiUserLogin. A successful response is handed to mMsgHandler, which builds the
 * ZnenUserMyself object from the JSON, saves the credentials, starts the standby service and opens
 * the main menu in a fresh task. A failed request closes the dialog and shows a toast.
 */
package com.ixrarex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class MainActivity extends ZnenActivity {
	EditText mEditTextUserName; 
	EditText mEditTextPassword;
	static final public int MSG_LOGIN_OK = 1;
	private ProgressDialog mProgressDialog;
	private AsyncHttpClient mHttpClient = null;

	
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread. The login result is therefore applied to the dialog and the application
	 * there, not on the HTTP callback.
	 */
	Handler mMsgHandler= new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case MSG_LOGIN_OK:
				((ZnenApp)getApplicationContext()).setUserMyself(new ZnenUserMyself());
				saveCredential();
				
				// msg.obj carries the response body string that onSuccess decoded.
				String httpResponse = (String)msg.obj;
				((ZnenApp)getApplicationContext()).getUserMyself().initWithJsonString(httpResponse);
				
				//Set current user, which used for all subsequent http operation. 
				ZnenSrvUrl.myUid = ((ZnenApp)getApplicationContext()).getUserMyself().getUserID();
				// mProgressDialog was created in the click handler before the request was sent, so
				// it is set by the time this message arrives.
				mProgressDialog.dismiss();
				((ZnenApp)getApplicationContext()).startStandbyService();
				// The clear-task flag ends this activity, so its onDestroy calls saveCredential a
				// second time with the same field values.
				startMainMenuActivity();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		mEditTextUserName = (EditText)findViewById(R.id.editTextUsername);
		mEditTextPassword = (EditText)findViewById(R.id.editTextPassword);
		
        // Runs before the listeners are attached, so the fields already hold the saved values when
        // the user can first press login.
        loadCredential();
		
		Button buttonLogin = (Button)findViewById(R.id.buttonLogin);
		buttonLogin.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				String username = mEditTextUserName.getText().toString();
				String password = mEditTextPassword.getText().toString();
				
				// Only an exact empty string is rejected; text made only of spaces passes and is
				// sent.
				if (username.equals("")){
					showToast(R.string.pls_input_username);
					mEditTextUserName.requestFocus();
					return;
				}
				if (password.equals("")){
					showToast(R.string.pls_input_password);
					mEditTextPassword.requestFocus();
					return;
				}
				
				//Check network status.
				ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		        NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
		        // getActiveNetworkInfo returns null when no network is active, so both checks are
		        // needed to avoid a NullPointerException.
		        if ( (netInfo == null) || !netInfo.isAvailable() ){
		        	showToast(R.string.network_unavailable);
					return;
		        }
				
		        //Show progress bar
				mProgressDialog = ProgressDialog.show(MainActivity.this, 
						getResources().getString(R.string.logining), 
						getResources().getString(R.string.pleaseWait), true, false);
		        
		        //Send login request to server.
		        ((ZnenApp)getApplicationContext()).setCredential(username, password);
		        // setCredential runs just before the client is made, so ZnenApp holds the typed
		        // username and password when the request is built.
		        mHttpClient = ((ZnenApp)getApplicationContext()).CreateAsyncHttpClient();
		        mHttpClient.get(ZnenSrvUrl.apiUserLogin(username), null,
		                new AsyncHttpResponseHandler() {
		            @Override
		            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		                // The body is decoded with the platform default charset.
		                String response = new String(responseBody);
		                Message msg = new Message();
		                msg.what = MSG_LOGIN_OK;
		                msg.obj = response;
		                // The body is passed to mMsgHandler instead of being handled here, so all
		                // login-success work stays in one place.
		                mMsgHandler.sendMessage(msg);   
		            }
		
		            @Override
		            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		            	mProgressDialog.dismiss();
		            	// A 404 is shown as a failed login; every other status shows the generic
		            	// connect-failed message.
		            	if (statusCode == 404) {
		            		showToast(R.string.msg_login_fail);
		            	}else{
			            	//TODO: more error message here.
			            	showToast(R.string.connect_failed);
		            	}
		                mEditTextUserName.requestFocus();
		            }
		        });
			}
		});
		
		//Sign up button listener.
		Button btnSignup = (Button)findViewById(R.id.buttonJoin);
		btnSignup.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(SignupActivity.class);
			}
		});
		
		Button btnForgotPwd = (Button)findViewById(R.id.buttonForgotPwd);
		btnForgotPwd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(ForgotPasswordActivity.class);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Always returns true. An empty stored value clears its field. If decrypting the username
	 * throws, the password step is skipped and the exception is only logged.
	 */
	private boolean loadCredential(){
		try{
			SharedPreferences settings = getSharedPreferences(ZnenConst.ZNEN_PREFS_FILE, MODE_PRIVATE);
			String usernameEnced = settings.getString(ZnenConst.PREFS_ITEM_USERNAME, "");
			String passwordEnced = settings.getString(ZnenConst.PREFS_ITEM_PASSWORD, "");
			
			if (usernameEnced.equals("")) {
				mEditTextUserName.setText("");
			}else{
				mEditTextUserName.setText(ZnenAES.decrypt(ZnenApp.AESKey, usernameEnced));
			}
			
			if (passwordEnced.equals("")) {
				mEditTextPassword.setText("");
			}else{
				mEditTextPassword.setText(ZnenAES.decrypt(ZnenApp.AESKey, passwordEnced));
			}
		}catch(Exception ex){
			debugLog(ex.getLocalizedMessage());
		}
		return true;
	}
	
	/**
	 * Encodes whatever the fields hold at the time of the call and commits synchronously. If
	 * either encrypt call throws, nothing is written to preferences.
	 */
	private void saveCredential(){
		try{
			String userNameEnc = ZnenAES.encrypt(ZnenApp.AESKey, mEditTextUserName.getText().toString());
			String passwordEnc = ZnenAES.encrypt(ZnenApp.AESKey, mEditTextPassword.getText().toString());
			((ZnenApp)getApplicationContext()).setCredential(mEditTextUserName.getText().toString(), mEditTextPassword.getText().toString());
			SharedPreferences settings = getSharedPreferences(ZnenConst.ZNEN_PREFS_FILE, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(ZnenConst.PREFS_ITEM_USERNAME, userNameEnc);
			editor.putString(ZnenConst.PREFS_ITEM_PASSWORD, passwordEnc);
			editor.commit();
		}catch(Exception ex){
			debugLog(ex.getLocalizedMessage());
		}
	}
	
	@Override
	protected void onDestroy(){
		// Saves the field contents even when no login has succeeded.
		saveCredential();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	public void startMainMenuActivity(){
		Intent mainMenuActivity = new Intent();
		mainMenuActivity.setClass(getApplicationContext(), MainMenuActivity.class);
		// NEW_TASK together with CLEAR_TASK removes the login screen from the back stack, so
		// pressing back from the menu cannot return to it.
		mainMenuActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(mainMenuActivity);
	}
}
