/*
 * Signs up through the form and checks the result dialog for each case. A good address and
 * matching passwords succeed and can then log in. A malformed name, a mismatch and a name that
 * already exists each give their own message.
 */
package com.ixrarex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SignupTest extends AppTestBase {
	@Test
	public void signUpThenLogIn() throws Exception {
		String user = "new" + System.nanoTime() + "@example.com";
		signUp(user, "pass123", "pass123", R.string.info_sign_up_success);
		assertEquals("Neo", server.user(user).nickname);
		loginAs(user, "pass123");
	}

	@Test
	public void badInputGivesItsMessage() throws Exception {
		signUp("not-an-address", "pass123", "pass123", R.string.err_invalid_username);
		signUp("a" + System.nanoTime() + "@example.com", "pass123", "pass124", R.string.err_password_not_match);
		// newUser registers the name first, so signing up with it again must hit the conflict.
		signUp(newUser("Taken"), "pass123", "pass123", R.string.err_username_confict);
	}

	/**
	 * The nickname is always "Neo". The helper waits until the latest dialog shows the expected
	 * message.
	 */
	private void signUp(String user, String password, String confirm, int message) {
		Activity a = Robolectric.buildActivity(SignupActivity.class).setup().get();
		((EditText) a.findViewById(R.id.editTextUsername)).setText(user);
		((EditText) a.findViewById(R.id.editTextNickname)).setText("Neo");
		((EditText) a.findViewById(R.id.editTextPassword)).setText(password);
		((EditText) a.findViewById(R.id.editTextPwdConfirm)).setText(confirm);
		a.findViewById(R.id.buttonSingup).performClick();
		// Dialogs from earlier calls stay in place, so the text must match and not just any dialog
		// appear.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& app.getString(message).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}
}
