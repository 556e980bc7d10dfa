/*
 * Tests FriendSettingActivity between two users who are friends both ways on StubServer: granting
 * track-me, setting a guardian after a confirmation dialog, and tracking, blocking, unblocking and
 * deleting the friend. Each helper logs in afresh, so the app always acts as the user who owns the
 * screen. Every change is checked in the server's friend map and, where it shows, on the screen or
 * in the local user.
 */
package com.ixrarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FriendSettingTest extends AppTestBase {
	private String me;
	private String him;
	private long meUid;
	private long hisUid;

	@Before
	public void friends() {
		me = newUser("Me");
		him = newUser("Him");
		meUid = server.user(me).uid;
		hisUid = server.user(him).uid;
		// Friendship is stored per side, so both directions are set; each call returns the first
		// user's entry for the second.
		server.makeFriend(meUid, hisUid);
		server.makeFriend(hisUid, meUid);
	}

	private Activity setting() throws Exception {
		loginAs(me, "secret");
		return open(new Intent(app, FriendSettingActivity.class).putExtra("uid", hisUid));
	}

	// he opens my location list: the count shown, or -1 after no_track_authority
	private int hisViewOfMine() throws Exception {
		loginAs(him, "secret");
		// Toasts from earlier screens are cleared, so only this list's answer can end the wait
		// below.
		ShadowToast.reset();
		ListView lv = open(new Intent(app, UserLocationListActivity.class).putExtra("uid", meUid)).findViewById(R.id.listView_location);
		waitFor(() -> lv.getCount() > 0 || ShadowToast.shownToastCount() > 0);
		return app.getString(R.string.no_track_authority).equals(ShadowToast.getTextOfLatestToast()) ? -1 : lv.getCount();
	}

	@Test
	public void trackMeAndFailedRequest() throws Exception {
		server.user(meUid).locations.add(JsonParser.parseString("{longitude:116.4,latitude:39.9,accuracy:20,speed:0,"
				+ "timestamp:1700000000,source:gps,address:x,permission:2,timezone:UTC,group_name:''}").getAsJsonObject());
		// Before the switch is set he has no track authority and gets -1; after it he sees the one
		// stored location.
		assertEquals(-1, hisViewOfMine());
		Switch sw = setting().findViewById(R.id.switchPermissionTrackMe);
		sw.performClick();
		waitFor(() -> server.user(meUid).friends.get(hisUid).trackMe);
		assertEquals(1, hisViewOfMine());

		// The switch now starts checked. Removing the friendship on the server makes the request
		// fail, so the click turns the switch off and the error answer turns it back on.
		Switch on = setting().findViewById(R.id.switchPermissionTrackMe);
		server.user(meUid).friends.remove(hisUid);
		on.performClick();
		assertFalse(on.isChecked());
		waitFor(on::isChecked);
	}

	@Test
	public void guardianAfterConfirmation() throws Exception {
		List<String> pushes = new CopyOnWriteArrayList<String>();
		MqttClient mqtt = new MqttClient(System.getProperty("ixrarex.broker"), "test" + hisUid, new MemoryPersistence());
		mqtt.connect();
		mqtt.subscribe("com/ixrarex/" + hisUid, (t, m) -> pushes.add(new String(m.getPayload())));
		Switch sw = setting().findViewById(R.id.switchSetAsGuardian);
		sw.performClick();
		// Cancelling the dialog must leave the switch off; the idle runs the dialog's click
		// handler.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sw.isChecked());
		sw.performClick();
		// Until the positive button is clicked the server holds no guardian flag: the dialog only
		// asks.
		assertFalse(server.user(meUid).friends.get(hisUid).guardian);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !pushes.isEmpty());
		assertTrue(pushes.get(0).contains("\"msg_set_you_as_guardian\""));
		assertTrue(server.user(meUid).friends.get(hisUid).guardian);
		waitFor(() -> app.getUserMyself().getFriendByUid(hisUid).isMyGuardian());
		mqtt.disconnect();
		mqtt.close();
	}

	@Test
	public void trackHimBlockUnblockDelete() throws Exception {
		Activity a = setting();
		a.findViewById(R.id.buttonTrackHe).performClick();
		// The track button only starts UserLocationListActivity for his uid, without a request, so
		// the intent is there at once.
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(UserLocationListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(hisUid, i.getLongExtra("uid", 0));

		a.findViewById(R.id.buttonBlockFriend).performClick();
		// Blocking hides the tracking row, the guardian row and the track button; unblocking shows
		// them again.
		waitFor(() -> a.findViewById(R.id.linearLayoutTrack).getVisibility() == View.GONE);
		assertTrue(server.user(meUid).friends.get(hisUid).blocked);
		assertEquals(View.GONE, a.findViewById(R.id.linearLayoutGuardian).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.buttonTrackHe).getVisibility());
		a.findViewById(R.id.buttonUnblockFriend).performClick();
		waitFor(() -> a.findViewById(R.id.linearLayoutTrack).getVisibility() == View.VISIBLE);
		assertFalse(server.user(meUid).friends.get(hisUid).blocked);
		assertEquals(View.VISIBLE, a.findViewById(R.id.buttonTrackHe).getVisibility());

		// Deleting closes the screen and removes him from both the local user and the server map.
		a.findViewById(R.id.buttonDelFriend).performClick();
		waitFor(a::isFinishing);
		assertFalse(app.getUserMyself().isMyFriend(hisUid));
		assertFalse(server.user(meUid).friends.containsKey(hisUid));
	}
}
