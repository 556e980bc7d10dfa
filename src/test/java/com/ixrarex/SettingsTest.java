/*
 * Drives the settings screen through nickname, password and map-provider changes. It also checks
 * the refusals for an empty nickname, mismatched passwords and a wrong current password. A saved
 * location lets the show-in-map item open whichever map screen the chosen provider selects.
 */
package com.ixrarex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTestBase {
	/**
	 * Returns the activity so more typing or a click can be chained.
	 */
	private static Activity type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
		return a;
	}

	private static String dialogText() {
		// String.valueOf turns a null message into the text "null" rather than throwing, so a
		// waitFor on this keeps polling.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private Activity update(int type) throws Exception {
		return open(new Intent(app, UpdateAccountActivity.class).putExtra("type", type));
	}

	@Test
	public void updateNicknamePasswordAndMapProvider() throws Exception {
		String dan = newUser("Dan");
		loginAs(dan, "secret");
		ListView rows = open(new Intent(app, MySettingActivity.class)).findViewById(R.id.listViewMySetting);
		rows.performItemClick(null, 0, 0);
		// Settings row 0 opens the nickname editor, row 1 the password editor and row 2 the
		// map-provider dialog.
		Activity nick = type(open(nextStartedActivity(1000)), R.id.editTextNewNickname, "Danny");
		nick.findViewById(R.id.buttonUpdate).performClick();
		waitFor(nick::isFinishing);
		assertEquals("Danny", server.user(dan).nickname);
		assertEquals("Danny", app.getUserMyself().getNickname());

		rows.performItemClick(null, 1, 1);
		Activity pwd = type(open(nextStartedActivity(1000)), R.id.editTextCurrentPassword, "secret");
		type(pwd, R.id.editTextNewPassword, "secret2");
		type(pwd, R.id.editTextNewPasswordConfirm, "secret2").findViewById(R.id.buttonUpdate).performClick();
		waitFor(pwd::isFinishing);
		// Logging in with the new password shows the server took the change.
		loginAs(dan, "secret2");

		// One server-side location is needed so the list has a row and show-in-map has something
		// to open.
		server.user(dan).locations.add(JsonParser.parseString(
				"{longitude:116.4,latitude:39.9,accuracy:5,timestamp:1,source:gps,address:'',permission:2}").getAsJsonObject());
		Activity list = open(new Intent(app, UserLocationListActivity.class).putExtra("uid", server.user(dan).uid));
		waitFor(() -> ((ListView) list.findViewById(R.id.listView_location)).getAdapter().getCount() == 1);
		// Dialog items 0 and 1 both lead to the Baidu map screen, while item 2 leads to Gaode.
		String[] maps = { LocationMapActivity.class.getName(), LocationMapActivity.class.getName(), LocationMapGaodeActivity.class.getName() };
		for (int i = 0; i < 3; i++) {
			rows.performItemClick(null, 2, 2);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			// Choosing item i stores provider i + 1, so item 2 gives provider 3.
			assertEquals(i + 1, app.znenLocalConfiguration.getMapProvider());
			list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_show_in_map));
			assertEquals(maps[i], nextStartedActivity(1000).getComponent().getClassName());
		}
	}

	@Test
	public void refusedAccountInput() throws Exception {
		String fay = newUser("Fay");
		loginAs(fay, "secret");
		// An empty nickname and mismatched confirmations are refused locally, so those messages
		// are checked right away.
		update(1).findViewById(R.id.buttonUpdate).performClick();
		assertEquals(app.getString(R.string.err_empty_nickname), dialogText());
		Activity pwd = type(update(2), R.id.editTextCurrentPassword, "secret");
		type(pwd, R.id.editTextNewPassword, "secret2");
		type(pwd, R.id.editTextNewPasswordConfirm, "secret3").findViewById(R.id.buttonUpdate).performClick();
		assertEquals(app.getString(R.string.err_password_not_match), dialogText());
		type(pwd, R.id.editTextNewPasswordConfirm, "secret2");
		type(pwd, R.id.editTextCurrentPassword, "wrong1").findViewById(R.id.buttonUpdate).performClick();
		// A wrong current password is only known from the server reply, so the test polls for the
		// dialog.
		waitFor(() -> dialogText().equals(app.getString(R.string.wrong_password)));
		// The server still holds the MD5 of the original password, so none of the refused attempts
		// changed it.
		assertEquals(ZnenUtils.Md5("secret"), server.user(fay).password);
	}
}
