/*
 * Checks the about screen: its version text, that the first three rows open the terms, functions
 * and Q&A pages, and that the fourth row asks the server for a newer version.
 */
package com.ixrarex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AboutTest extends AppTestBase {
	private static String dialogText() {
		// Returns the message of the most recent alert dialog.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private void assertOpens(String url) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next link
		// opened.
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(url, web.getDataString());
	}

	@Test
	public void showsVersionOpensLinksAndChecksVersion() throws Exception {
		loginAs(newUser("Eve"), "secret");
		Activity about = open(new Intent(app, AboutActivity.class));
		assertEquals(app.getString(R.string.app_name) + "\n1.0", ((TextView) about.findViewById(R.id.textViewAbout)).getText().toString());
		ListView rows = about.findViewById(R.id.listViewAbout);
		String[] urls = { ZnenSrvUrl.urlTermOfService(), ZnenSrvUrl.urlFunctions(), ZnenSrvUrl.urlQandA() };
		for (int i = 0; i < 3; i++) {
			rows.performItemClick(null, i, i);
			assertOpens(urls[i]);
		}
		String apk = "http://www.locator.example/download/1.1.apk";
		// With the server advertising version "1.1", the check shows a dialog naming it, and the
		// dialog's positive button opens the download address.
		server.setLatestApp(2, "1.1", apk);
		rows.performItemClick(null, 3, 3);
		waitFor(() -> dialogText().contains("1.1"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the button click before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertOpens(apk);
		// With the server advertising "1.0", the same version as the about text, the check gives
		// the already-latest message instead.
		server.setLatestApp(1, "1.0", "http://www.locator.example/download/latest.apk");
		rows.performItemClick(null, 3, 3);
		waitFor(() -> dialogText().equals(app.getString(R.string.already_latest_version)));
	}
}
