/*
 * Edits one friend's guardian settings, an enabled switch and an interval. These are sent to the
 * server when the accept menu item is chosen, and the screen closes on success. The switch's state
 * is also written to a shared-preferences flag whenever it changes. onCreate loads that flag into
 * the switch, and then onResume overwrites the switch and the interval with the friend's cached
 * values.
 */
package com.ixrarex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public class GuardianActivity extends ZnenActivity {

	private Switch mSwitchGuardianEnabled;
	private EditText editTextInterval;
	protected ZnenUserFriend selectedFreind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guardian);

		// The friend comes from the "uid" extra, which FriendSettingActivity fills with the
		// friend's user id.
		long selectedFid = this.getIntent().getLongExtra("uid", 0);
		selectedFreind = znenAppContext.getUserMyself().getFriendByUid(
				selectedFid);

		mSwitchGuardianEnabled = (Switch) findViewById(R.id.switchGuardianEnable);
		editTextInterval = (EditText) findViewById(R.id.editTextInterval);

		// A checked-change listener also fires on setChecked calls from code. When loadConfig or
		// onResume changes the switch, that value is stored to the preferences too.
		mSwitchGuardianEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences cfg = GuardianActivity.this.getSharedPreferences(ZnenConst.ZNEN_PREFS_FILE, MODE_PRIVATE);
				SharedPreferences.Editor editor = cfg.edit();
				editor.putBoolean(ZnenConst.PREFS_ITEM_GUARDIAN_ENABLED, isChecked);
				// commit writes synchronously on the calling thread.
				editor.commit();
			}
		});

		// This runs after the listener is registered. A change here writes back the same value,
		// which was just read from the preferences.
		this.loadConfig();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onResume runs after onCreate, so the friend's cached value is what the switch shows. If
		// it differs from the preferences flag, the listener overwrites the flag.
		mSwitchGuardianEnabled.setChecked(selectedFreind.isGuardianEnabled());

		editTextInterval.setText(String.valueOf(selectedFreind
				.getGuardianInterval()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_guardian, menu);

		return true;
	}

	private void loadConfig() {
		SharedPreferences cfg = this.getSharedPreferences(ZnenConst.ZNEN_PREFS_FILE,
				MODE_PRIVATE);

		mSwitchGuardianEnabled.setChecked(cfg.getBoolean(ZnenConst.PREFS_ITEM_GUARDIAN_ENABLED,
				false));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the accept item sends the request, and super is still called for every item.
		if (item.getItemId() == R.id.menu_accept) {
			httpPutGuardian();
		}

		return super.onOptionsItemSelected(item);
	}

	public void httpPutGuardian() {

		AsyncHttpClient client = znenAppContext.CreateAsyncHttpClient();
		try {
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("enable", mSwitchGuardianEnabled.isChecked());
			// The interval is sent as the raw text of the field, not as a number. For example,
			// "30" gives {"enable":true,"interval":"30"} with the switch on.
			jsonBody.put("interval", editTextInterval.getText().toString());
			
			ByteArrayEntity entity = new ByteArrayEntity(jsonBody.toString()
					.getBytes("UTF-8"));

			client.put(getApplicationContext(),
					ZnenSrvUrl.apiGuardian(selectedFreind.getUserID()), entity,
					"application/json", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {

							// Cached values change only after success. The interval is parsed from
							// the same text that was sent; text that is no number keeps the old one.
							selectedFreind
									.setGuardianEnabled(mSwitchGuardianEnabled
											.isChecked());
							try {
								selectedFreind.setGuardianInterval(Integer
										.valueOf(editTextInterval.getText()
												.toString()));
							} catch (NumberFormatException e) {
								debugLog(e.getLocalizedMessage());
							}

							finish();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// On failure the screen stays open and the cached values are
							// unchanged, so the entries can be sent again.
							onHttpFailure(statusCode, headers, responseBody,
									error);
						}
					});
		} catch (Exception e) {
			// This is reached when building the body throws, and no request was sent.
			showToast(R.string.connect_failed);
			debugLog(e.getLocalizedMessage());
		}
	}
}
