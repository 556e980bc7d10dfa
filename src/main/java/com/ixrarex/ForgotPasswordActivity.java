/*
 * Asks the server to send a password-reset mail for a username the user types. The click handler
 * runs the same email-format check as the add-friend screen before calling httpResetPassword. That
 * method issues a GET and reports the outcome as a toast.
 */
package com.ixrarex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class ForgotPasswordActivity extends ZnenActivity {

	private EditText editUsername;
	private Button btnResetPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);

		editUsername = (EditText) findViewById(R.id.editTextUsername);
		btnResetPassword = (Button) findViewById(R.id.btnResetPassword);
		btnResetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ZnenValidator.isValidEmail(editUsername.getText())) {
					showAlertDialog(getString(android.R.string.dialog_alert_title),
							getString(R.string.err_invalid_username));
				} else {
					httpResetPassword(editUsername.getText().toString());
				}
			}
		});
	}

	public void httpResetPassword(String username) {
		showLoadingDialog();
		// Unlike the clients in the other screens, this one is created without credentials.
		AsyncHttpClient client = znenAppContext.CreateAsyncHttpClientWithoutCredential();
		client.get(ZnenSrvUrl.apiResetPassword(username), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Success only means the server accepted the request. The toast tells the user a
				// mail was sent, and the screen stays open.
				hideLoadingDialog();
				showToast(R.string.info_reset_pwd_mail_sent);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				hideLoadingDialog();
				// A 404 is shown as an unknown user; other failures go to onHttpFailure.
				if (statusCode == 404) {
					showToast(R.string.user_not_exist);
				} else {
					onHttpFailure(statusCode, headers, responseBody, error);
				}
			}
		});
	}
}
