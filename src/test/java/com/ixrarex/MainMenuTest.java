/*
 * Logs in and opens the main menu grid, then checks where each cell leads. It also checks that a
 * saved session from a previous run is either resumed or cleared through the start dialog, and
 * that logout and exit stop both background services. The services are checked in a fixed order.
 */
package com.ixrarex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainMenuTest extends AppTestBase {
	private MainMenuActivity menu() throws Exception {
		loginAs(newUser("Menu"), "secret");
		return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
	}

	private Intent click(MainMenuActivity a, int pos) {
		GridView g = (GridView) a.findViewById(R.id.gridViewMainMenu);
		// Runs pending main-thread work so the grid has laid out its children before
		// getChildAt(pos) is used.
		shadowOf(Looper.getMainLooper()).idle();
		g.performItemClick(g.getChildAt(pos), pos, pos);
		// Returns null when the click started no activity.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void cellsOpenTheirScreens() throws Exception {
		MainMenuActivity a = menu();
		Class<?>[] screens = { UpdateLocationActivity.class, MyFriendsActivity.class, UserLocationListActivity.class,
				LocationGroupMainActivity.class, MySettingActivity.class, AboutActivity.class };
		for (int i = 0; i < screens.length; i++) {
			Intent next = click(a, i);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Only the location-list cell must pass the logged-in user's uid, with -1 as the value
			// that fails.
			if (i == 2)
				assertEquals(app.getUserMyself().getUserID(), next.getLongExtra("uid", -1));
		}
		// With a group joined, the group cell opens the group detail screen instead, carrying the
		// group in a bundle.
		app.joinedGroup = new ZnenGroup();
		app.joinedGroup.setName("hikers");
		Intent detail = click(a, 3);
		assertEquals(LocationGroupDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("hikers", ((ZnenGroup) detail.getBundleExtra("group").getParcelable("group")).getName());
	}

	@Test
	public void leftSessionResumesOrIsCleared() throws Exception {
		// The whole session is set up before the menu is created, and no login happens in this
		// test.
		ZnenLocalConfiguration c = app.znenLocalConfiguration;
		c.setUpdateLocationByMeEnabled(true);
		c.setUpdateIntervalByMe(7);
		c.setLocationPermission(0);
		c.setUpdateLocationByGuardianEnabled(true);
		c.setUpdateIntervalByGuardian(3);
		c.setUpdateLocationByGroupEnabled(true);
		c.setUpdateIntervalByGroup(4);
		c.setJoinedGroupName("hikers");
		c.setJoinedGroupJsonString("{\"name\":\"hikers\"}");
		Robolectric.buildActivity(MainMenuActivity.class).setup();
		// Positive means resume. The daemon must start with the guardian interval 3, not the own 7
		// or the group 4, and with permission 1. The joined group must be rebuilt from the saved
		// JSON.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent daemon = shadowOf(app).getNextStartedService();
		assertEquals(DaemonService.class.getName(), daemon.getComponent().getClassName());
		assertEquals(3, daemon.getIntExtra("web_interval", 0));
		assertEquals(1, daemon.getIntExtra("permission", -1));
		assertEquals("hikers", daemon.getStringExtra("group_name"));
		assertEquals("hikers", app.joinedGroup.getName());
		// Cleared so the negative branch can show that it does not restore the group.
		app.joinedGroup = null;

		Robolectric.buildActivity(MainMenuActivity.class).setup();
		// Negative means clear. All three update flags are switched off, no group is set and no
		// service is started.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(c.getUpdateLocationByMeEnabled() || c.getUpdateLocationByGuardianEnabled() || c.getUpdateLocationByGroupEnabled());
		assertNull(app.joinedGroup);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void logoutBlanksCredentialsAndExitStopsServices() throws Exception {
		MainMenuActivity a = menu();
		// Cell 6 starts no activity; the logout and exit items are then driven through
		// onContextItemSelected directly.
		assertNull(click(a, 6));
		a.onContextItemSelected(new RoboMenuItem(a.MENU_POPUP_LOGOUT));
		SharedPreferences p = app.getSharedPreferences("ZnenPerferenceFile", 0);
		// Logout overwrites the saved name and password with empty strings rather than removing
		// them, so a default of null would make this fail.
		assertEquals("", p.getString("username", null));
		assertEquals("", p.getString("password", null));
		assertNull(app.getUsername());
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertStopped();

		MainMenuActivity b = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		b.onContextItemSelected(new RoboMenuItem(b.MENU_POPUP_EXIT));
		assertTrue(b.isFinishing());
		assertStopped();
	}

	/**
	 * Takes the next two stop records, so the daemon must be stopped before the standby service.
	 */
	private void assertStopped() {
		assertEquals(DaemonService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(StandbyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
