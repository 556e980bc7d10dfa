/*
 * Acts as the start-up router. If started with the exit flag it closes at once. Otherwise it reads
 * the stored encrypted credentials into the application object and then tries a login with them. A
 * successful login builds the signed-in user from the response, starts the standby service,
 * renders the user's QR code and opens the main menu. A missing credential or a failed login leads
 * to the login screen instead.
 */
package com.ixrarex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class SplashActivity extends Activity {
	
	protected ZnenApp znenAppContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// 如果程序需要退出, 此Activity直接关闭掉即可
		Intent intentExitMe = getIntent();
		// Another screen can start this activity with the boolean extra "Exit me" set to true,
		// which makes it finish without loading credentials or navigating.
		if (intentExitMe.getBooleanExtra("Exit me", false)) {
			finish();
		} else {
			// Assigned only on this branch; the login success callback reads it when building the
			// profile URL.
			znenAppContext = (ZnenApp)getApplicationContext();
			
			// check user credential, if exist, jump to manimenu
			// else, goto login
            if (loadCredential()) {
                ZnenLogger.printf("Load Credential Success");
                login();
            } else {
                ZnenLogger.printf("Load Credential Failed");
                startLoginActivity();
            }
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_splash, menu);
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
	
	/**
	 * Reads both encrypted preference values; the empty-string default marks either one as
	 * missing. Both are decrypted into the application object, which login() then reads. Any
	 * exception, including a decryption failure, is logged and reported as false.
	 */
	private boolean loadCredential()  {
		boolean ok = false;
        try {
        	SharedPreferences cfg = getSharedPreferences(ZnenConst.ZNEN_PREFS_FILE, MODE_PRIVATE);
            String usernameEnced = cfg.getString(ZnenConst.PREFS_ITEM_USERNAME, "");
            String passwordEnced = cfg.getString(ZnenConst.PREFS_ITEM_PASSWORD, "");
            if (usernameEnced.equals("") || passwordEnced.equals("")) {
            	ok = false;
            } else {
            	// setup credential
                ((ZnenApp)getApplicationContext()).setUsername(ZnenAES.decrypt(ZnenApp.AESKey, usernameEnced));
                ((ZnenApp)getApplicationContext()).setPassword(ZnenAES.decrypt(ZnenApp.AESKey, passwordEnced));
                ok = true;
            }
        } catch (Exception e) {
        	ok = false;
        	ZnenLogger.printf(e.getLocalizedMessage());
        }
        return ok;
	}
	
	private void login() {
		AsyncHttpClient httpClient = ((ZnenApp)getApplicationContext()).CreateAsyncHttpClient();
		// This uses the credentialed client, unlike sign-up, and takes the username set by
		// loadCredential, so it must run after that call succeeds.
		httpClient.get(ZnenSrvUrl.apiUserLogin(((ZnenApp)getApplicationContext()).getUsername()),
				   	   null, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					((ZnenApp)getApplicationContext()).setUserMyself(new ZnenUserMyself());
					String httpResponse = new String(responseBody);
					((ZnenApp)getApplicationContext()).getUserMyself().initWithJsonString(httpResponse);
					// The user object and myUid are set before the standby service starts, because
					// that service stops itself when no user is present and uses the user ID as
					// its MQTT client ID.
					ZnenSrvUrl.myUid = ((ZnenApp)getApplicationContext()).getUserMyself().getUserID();
	        		
					// start stand by service
					((ZnenApp)getApplicationContext()).startStandbyService();
					
					// create user qrcode
					ZnenUserMyself myself = ((ZnenApp)getApplicationContext()).getUserMyself();
					String myUrl = ZnenSrvUrl.apiGetUserProfile(znenAppContext.getUserMyself().getUserID());
					// The QR code encodes the user's profile URL and embeds the avatar, or the
					// launcher icon when the user has no avatar, at AVATAR_SIZE_IN_QR.
					if (myself.getAvatar() != null) {
						myself.setBitmapQrCode(ZnenQrCode.createQrCodeImage(myUrl, ZnenConst.QRCODE_SIZE, myself.getAvatar(), ZnenConst.AVATAR_SIZE_IN_QR));
					} else {
						Bitmap znenLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
						myself.setBitmapQrCode(ZnenQrCode.createQrCodeImage(myUrl, ZnenConst.QRCODE_SIZE, znenLogo, ZnenConst.AVATAR_SIZE_IN_QR));
					}
					
					startMainMenuActivity();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Any failure status or network error goes to the login screen. The stored
					// credentials are not cleared here.
					startLoginActivity();
				}
			});
	}
	
	public void startMainMenuActivity() {
		Intent next = new Intent();
		next.setClass(getApplicationContext(), MainMenuActivity.class);
		// NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back from the main
		// menu does not return to this splash screen.
		next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(next);
    }
    
    public void startLoginActivity() {
        Intent nextActivity = new Intent();
        nextActivity.setClass(getApplicationContext(), MainActivity.class);
        // No flags are set and this activity is not finished, so the splash screen stays below the
        // login screen in the stack.
        startActivity(nextActivity);
    }
	
}
