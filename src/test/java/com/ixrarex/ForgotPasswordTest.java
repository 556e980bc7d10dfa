/*
 * Submits three user names on the reset screen. A registered address gets the mail-sent toast and
 * an unknown address gets the user_not_exist toast. A name that is not an address is refused at
 * once with an alert.
 */
package com.ixrarex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswordTest extends AppTestBase {
	@Test
	public void resetAnswersPerAddress() {
		reset(newUser("Kim"));
		waitFor(() -> app.getString(R.string.info_reset_pwd_mail_sent).equals(ShadowToast.getTextOfLatestToast()));
		reset("nobody" + System.nanoTime() + "@example.com");
		waitFor(() -> app.getString(R.string.user_not_exist).equals(ShadowToast.getTextOfLatestToast()));
		// No wait is needed here: the err_invalid_username alert is already showing when the click
		// returns.
		reset("nobody");
		assertEquals(app.getString(R.string.err_invalid_username),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private void reset(String user) {
		Activity a = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
		((EditText) a.findViewById(R.id.editTextUsername)).setText(user);
		a.findViewById(R.id.btnResetPassword).performClick();
	}
}
