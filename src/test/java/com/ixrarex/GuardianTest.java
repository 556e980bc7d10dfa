/*
 * Checks that a guardian's setting reaches the guarded friend. Guard enables guarding for Kid with
 * an interval; when Kid next logs in, his StandbyService starts the DaemonService with that
 * interval and guardian permission. Disabling it later makes Kid's service stop the DaemonService.
 * Kid's StandbyService is destroyed between steps, so each change reaches him only when he comes
 * online.
 */
package com.ixrarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Test;

public class GuardianTest extends AppTestBase {
	// the guardian sets guarding on his screen; the guarded friend, offline meanwhile, gets the push when he comes online
	@Test
	public void guardingStartsAndStopsTheGuardedFriendsReporting() throws Exception {
		String guard = newUser("Guard"), kid = newUser("Kid");
		long ug = server.user(guard).uid, uk = server.user(kid).uid;
		server.makeFriend(ug, uk);
		// Only Kid's entry for Guard is marked as guardian. The first login only brings Kid online
		// once, and his service is then ended at once.
		server.makeFriend(uk, ug).guardian = true;
		online(kid).onDestroy();

		Activity a = guardian(guard, uk, false, "0");
		((Switch) a.findViewById(R.id.switchGuardianEnable)).setChecked(true);
		accept(a, "15");
		assertTrue(server.user(kid).friends.get(ug).guardEnabled);
		assertEquals(15, server.user(kid).friends.get(ug).guardInterval);
		StandbyService s = online(kid);
		Intent[] d = new Intent[1];
		waitFor(() -> (d[0] = shadowOf(app).getNextStartedService()) != null);
		assertEquals(DaemonService.class.getName(), d[0].getComponent().getClassName());
		assertEquals(15, d[0].getIntExtra("web_interval", 0));
		assertEquals(ZnenConst.LOCATION_PERMISSION_GUARDIAN, d[0].getIntExtra("permission", -1));
		s.onDestroy();

		a = guardian(guard, uk, true, "15");
		((Switch) a.findViewById(R.id.switchGuardianEnable)).setChecked(false);
		accept(a, "15");
		assertFalse(server.user(kid).friends.get(ug).guardEnabled);
		online(kid);
		waitFor(() -> (d[0] = shadowOf(app).getNextStoppedService()) != null);
		assertEquals(DaemonService.class.getName(), d[0].getComponent().getClassName());
		assertFalse(app.znenLocalConfiguration.getUpdateLocationByGuardianEnabled());
	}

	private StandbyService online(String user) throws Exception {
		// Clearing first makes the next started service the StandbyService that this login asks
		// for.
		shadowOf(app).clearStartedServices();
		loginAs(user, "secret");
		return startStandbyService();
	}

	private Activity guardian(String guard, long uk, boolean on, String interval) throws Exception {
		loginAs(guard, "secret");
		Activity a = open(new Intent(app, GuardianActivity.class).putExtra("uid", uk));
		// The screen must show the server's current state: off with "0" at first, and on with "15"
		// after the first change.
		assertEquals(on, ((Switch) a.findViewById(R.id.switchGuardianEnable)).isChecked());
		assertEquals(interval, ((EditText) a.findViewById(R.id.editTextInterval)).getText().toString());
		return a;
	}

	private void accept(Activity a, String interval) {
		((EditText) a.findViewById(R.id.editTextInterval)).setText(interval);
		// Accepting saves the switch and the interval and closes the screen, which ends the wait.
		shadowOf(a).clickMenuItem(R.id.menu_accept);
		waitFor(a::isFinishing);
	}
}
