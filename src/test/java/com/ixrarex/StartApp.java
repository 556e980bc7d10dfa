/*
 * Starts the launcher activity and follows each screen it opens until none is started within the
 * wait, then prints the text of the last screen.
 */
package com.ixrarex;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

/**
 * The start command (see README): the server stand-in starts, Robolectric creates ZnenApp from
 * the manifest and the launcher activity, follows the screens the app opens, and prints the last.
 */
public class StartApp extends AppTestBase {
	@Test
	public void start() throws Exception {
		System.out.println("Server stand-in: " + System.getProperty("ixrarex.host") + ", broker " + System.getProperty("ixrarex.broker"));
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		while (next != null) {
			screen = open(next);
			// Returns null when no new activity starts in time, which ends the loop.
			next = nextStartedActivity(5000);
		}
		// If the launch intent is null the loop never runs and null is passed here.
		System.out.println(screenText(screen));
	}
}
