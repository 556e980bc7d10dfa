/*
 * Seeds a friend's locations on StubServer and reads them through UserLocationListActivity: the
 * default list, each time menu, a span picked on the time-span screen, and the map screen chosen
 * by the map provider. A second test checks that without track permission no list or map is shown.
 * shown() clicks a menu item, waits for the latest dialog to close, then reads the times from the
 * adapter.
 */
package com.ixrarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class LocationHistoryTest extends AppTestBase {
	@Test
	public void queriesOfATrackedFriend() throws Exception {
		String me = newUser("Me");
		StubServer.User f = server.user(newUser("Friend"));
		server.makeFriend(server.user(me).uid, f.uid);
		server.makeFriend(f.uid, server.user(me).uid).trackMe = true;
		Calendar c = Calendar.getInstance();
		// Times are in seconds: today is one minute ago and week8 is eight days back; yesterday,
		// set below, is one minute before local midnight.
		double now = c.getTimeInMillis() / 1000, today = now - 60, week8 = now - 8 * 86400;
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		double yesterday = c.getTimeInMillis() / 1000 - 60;
		// Nine older points, ten days back, push the total past the ten rows the default list
		// shows.
		for (int i = 0; i < 9; i++) {
			put(f, now - 10 * 86400 - i * 60);
		}
		put(f, yesterday);
		put(f, week8);
		put(f, today);
		loginAs(me, "secret");
		Activity a = open(new Intent(app, UserLocationListActivity.class).putExtra("uid", f.uid));
		List<Double> t = shown(a, 0);
		// Twelve points are stored, but the default list holds ten, newest first.
		assertEquals(10, t.size());
		assertEquals(today, t.get(0), 0);
		ListView lv = (ListView) a.findViewById(R.id.listView_location);
		View row = lv.getAdapter().getView(0, null, lv);
		// An empty address reads "Unknown road", and an accuracy of 12.4 is shown as "12 m".
		assertEquals("Unknown road", text(row, R.id.textView_location_address));
		assertEquals("Accuracy: 12 m", text(row, R.id.textView_Accuracy));
		assertEquals("GPS", text(row, R.id.textView_Source));

		assertEquals(List.of(today), shown(a, R.id.menu_latest));
		// The last 24 hours reach back over midnight to yesterday; "today" starts at midnight, so
		// it holds only the one point.
		assertEquals(List.of(today, yesterday), shown(a, R.id.menu_location_last_24h));
		assertEquals(List.of(today), shown(a, R.id.menu_location_today));
		put(f, now - 30);
		// Refresh repeats the last query, today, so the new point at now - 30 comes first.
		assertEquals(List.of(now - 30, today), shown(a, R.id.menu_refresh));
		t = shown(a, R.id.menu_location_this_week);
		assertTrue(t.contains(today) && !t.contains(week8));

		shadowOf(a).clickMenuItem(R.id.menu_timespan);
		Intent ti = shadowOf(a).getNextStartedActivityForResult().intent;
		Activity ts = open(ti);
		ts.findViewById(R.id.linearLayoutTimeFrom).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// c still holds today's midnight, so the span starts nine days back: week8 falls inside it
		// and the ten-day-old points do not.
		c.add(Calendar.DAY_OF_MONTH, -9);
		((DatePicker) d.findViewById(R.id.date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !d.isShowing());
		shadowOf(ts).clickMenuItem(R.id.menu_accept);
		// The result of the time-span screen is passed back by hand, as Android would deliver it
		// when the screen finishes.
		shadowOf(a).receiveResult(ti, Activity.RESULT_OK, shadowOf(ts).getResultIntent());
		assertEquals(List.of(now - 30, today, yesterday, week8), shown(a, 0));

		for (int p : new int[] { ZnenConst.MAP_PROVIDER_GAODE, ZnenConst.MAP_PROVIDER_BAIDU }) {
			app.znenLocalConfiguration.setMapProvider(p);
			shadowOf(app).clearNextStartedActivities();
			shadowOf(a).clickMenuItem(R.id.menu_show_in_map);
			Intent m = shadowOf(app).getNextStartedActivity();
			// The Gaode provider opens LocationMapGaodeActivity and the Baidu provider opens
			// LocationMapActivity; both get the four listed points.
			assertEquals(p == ZnenConst.MAP_PROVIDER_GAODE ? LocationMapGaodeActivity.class : LocationMapActivity.class, Class.forName(m.getComponent().getClassName()));
			assertEquals(4, m.getParcelableArrayListExtra("location").size());
		}
	}

	@Test
	public void untrackedFriendGivesNoListAndNoMap() throws Exception {
		String me = newUser("Me");
		StubServer.User f = server.user(newUser("Friend"));
		server.makeFriend(server.user(me).uid, f.uid);
		put(f, System.currentTimeMillis() / 1000);
		loginAs(me, "secret");
		Activity a = open(new Intent(app, UserLocationListActivity.class).putExtra("uid", f.uid));
		assertEquals(0, shown(a, 0).size());
		// Without trackMe the list stays empty and a no_track_authority toast is shown.
		assertEquals(app.getString(R.string.no_track_authority), ShadowToast.getTextOfLatestToast());
		shadowOf(a).clickMenuItem(R.id.menu_show_in_map);
		// The map item then shows a no_available_location alert and starts no activity.
		assertEquals(app.getString(R.string.no_available_location), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(app).getNextStartedActivity());

		// a user who is not among my friends has no list to show
		assertTrue(open(new Intent(app, UserLocationListActivity.class).putExtra("uid", f.uid + 1000)).isFinishing());
	}

	private static void put(StubServer.User u, double time) {
		JsonObject l = new JsonObject();
		l.addProperty("longitude", 116.404);
		l.addProperty("latitude", 39.915);
		l.addProperty("accuracy", 12.4);
		l.addProperty("timestamp", time);
		l.addProperty("source", "gps");
		l.addProperty("address", "");
		l.addProperty("permission", 2);
		synchronized (server) {
			u.locations.add(l);
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static List<Double> shown(Activity a, int item) {
		if (item != 0) {
			shadowOf(a).clickMenuItem(item);
		}
		// Waits until the latest dialog has closed before the rows are read.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		ListAdapter ad = ((ListView) a.findViewById(R.id.listView_location)).getAdapter();
		List<Double> t = new ArrayList<Double>();
		for (int i = 0; i < ad.getCount(); i++) {
			t.add(((ZnenLocation) ad.getItem(i)).getTime());
		}
		return t;
	}
}
