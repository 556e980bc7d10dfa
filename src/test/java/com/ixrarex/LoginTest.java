/*
 * Checks login: saved credentials must not be stored as plain text, yet a fresh login screen must
 * restore them. It also checks that a missing name and a wrong password each give their own toast.
 */
package com.ixrarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
	@Test
	public void loginSavesCredentialsEncrypted() throws Exception {
		String user = newUser("Lia");
		loginAs(user, "secret");
		SharedPreferences cfg = app.getSharedPreferences("ZnenPerferenceFile", 0);
		// The stored values must differ from the plain name and password.
		assertNotEquals(user, cfg.getString("username", ""));
		assertNotEquals("secret", cfg.getString("password", ""));
		// A new login screen filling the fields back with the originals shows that the stored form
		// can be turned back into plain text.
		Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(user, text(again, R.id.editTextUsername));
		assertEquals("secret", text(again, R.id.editTextPassword));
	}

	@Test
	public void emptyNameAndWrongPassword() throws Exception {
		Activity login = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editTextPassword)).setText("secret");
		login.findViewById(R.id.buttonLogin).performClick();
		// An empty name is refused at once, with no login made, so the toast can be checked
		// without waiting.
		assertEquals(app.getString(R.string.pls_input_username), ShadowToast.getTextOfLatestToast());
		assertNull(app.getUsername());
		((EditText) login.findViewById(R.id.editTextUsername)).setText(newUser("Max"));
		((EditText) login.findViewById(R.id.editTextPassword)).setText("wrong1");
		login.findViewById(R.id.buttonLogin).performClick();
		// A wrong password is only known once the server replies, so the test polls for the
		// failure toast.
		waitFor(() -> app.getString(R.string.msg_login_fail).equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}
}
