/*
 * Checks where the splash screen leads. With nothing saved it opens login; with saved credentials
 * that the server accepts it logs in and opens the main menu.
 */
package com.ixrarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {
	@Test
	public void startWithNothingSavedOpensLogin() {
		Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup();
		// With no saved credentials, the next screen is the login screen.
		assertEquals(MainActivity.class.getName(), nextStartedActivity(5000).getComponent().getClassName());
	}

	@Test
	public void startWithSavedCredentialsLogsIn() throws Exception {
		String user = newUser("Sam");
		assertEquals(MainMenuActivity.class.getName(), startSaved(user, "secret"));
		assertEquals(server.user(user).uid, ZnenSrvUrl.myUid);
		assertEquals(StandbyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Logging in sets the user's uid, starts the standby service and builds a 256-pixel-wide
		// QR code.
		assertEquals(256, app.getUserMyself().getBitmapQrCode().getWidth());
		// Saved credentials the server refuses lead back to the login screen.
		assertEquals(MainActivity.class.getName(), startSaved(user, "wrong1"));
	}

	private String startSaved(String user, String password) throws Exception {
		// Writes the credentials encrypted with the app's AES key, in the same file and keys the
		// login screen uses, so the splash screen can read them back.
		app.getSharedPreferences("ZnenPerferenceFile", 0).edit()
				.putString("username", ZnenAES.encrypt(ZnenApp.AESKey, user))
				.putString("password", ZnenAES.encrypt(ZnenApp.AESKey, password)).commit();
		Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup();
		Intent next = nextStartedActivity(10000);
		assertNotNull(next);
		return next.getComponent().getClassName();
	}
}
