/*
 * Drives UpdateLocationActivity and the app's daemon-service bookkeeping under Robolectric. It
 * checks that a started service carries the chosen interval and permission. It checks that a
 * simulated device fix is reported once per start, with the expected source, accuracy and
 * position, and that stopping ends the service and its notice. screen() must run before fix(),
 * because it sets the shared lm field that fix() feeds. started() only peeks at the
 * started-service queue, so each test pops that intent, or starts it, before checking the next
 * one.
 */
package com.ixrarex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateLocationTest extends AppTestBase {
	private LocationManager lm;

	/**
	 * Enables both providers before the activity is built, so a client that checks
	 * isProviderEnabled when it starts finds them on; the Baidu LocationClient here does that
	 * check.
	 */
	private UpdateLocationActivity screen() {
		lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return Robolectric.buildActivity(UpdateLocationActivity.class).setup().get();
	}

	/**
	 * Peeks without removing, so the same intent stays queued for startNextService or
	 * getNextStartedService; the defaults 0 and -1 make a missing extra fail the check.
	 */
	private Intent started(int interval, int permission) {
		Intent i = shadowOf(app).peekNextStartedService();
		assertEquals(DaemonService.class.getName(), i.getComponent().getClassName());
		assertEquals(interval, i.getIntExtra("web_interval", 0));
		assertEquals(permission, i.getIntExtra("permission", -1));
		return i;
	}

	private void fix(String provider, float accuracy) {
		Location l = new Location(provider);
		l.setLatitude(39.9087);
		l.setLongitude(116.3975);
		l.setAccuracy(accuracy);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
		// Runs the main looper, so callbacks that the location clients post to it (last-known
		// fixes, deliveries) happen before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String notice() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the text of the notification posted under this id; the tests compare it with the
		// start and stop strings.
		return shadowOf(nm).getNotification(14444).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void reportsTheDeviceFixThroughEachMapProvider() throws Exception {
		String me = newUser("Walker");
		loginAs(me, "secret");
		shadowOf(app).clearStartedServices();
		UpdateLocationActivity a = screen();
		// The server's live list, so its size grows as reports arrive.
		List<JsonObject> stored = server.user(me).locations;
		int[] providers = { ZnenConst.MAP_PROVIDER_ANDROID, ZnenConst.MAP_PROVIDER_BAIDU, ZnenConst.MAP_PROVIDER_GAODE };
		for (int p : providers) {
			app.znenLocalConfiguration.setMapProvider(p);
			a.mEditInterval.setText("5");
			a.linearLayoutPermission.performClick();
			// Item 3 of the permission dialog, so both the intent and the stored report must carry
			// permission 3.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
			a.mBtnStartUpdate.performClick();
			started(5, 3);
			Service s = startNextService();
			assertEquals(app.getString(R.string.guardian_mode_start), notice());
			int before = stored.size();
			// A 30 m GPS fix goes first, then a 12 m network fix. Android's own provider is
			// expected to report the network fix, Baidu and Gaode the GPS one; the Baidu
			// LocationClient stops after the first fix it delivers.
			fix("gps", 30);
			fix("network", 12);
			waitFor(() -> stored.size() > before && a.textViewLocationTime.getText().length() > 0);
			// Two fixes must still give exactly one stored report.
			assertEquals(before + 1, stored.size());
			assertEquals(View.VISIBLE, a.linearLayoutLocation.getVisibility());
			JsonObject l = stored.get(before);
			// distanceBetween writes into d[0] the metres between the sent position and the stored
			// one.
			float[] d = new float[1];
			Location.distanceBetween(39.9087, 116.3975, l.get("latitude").getAsDouble(), l.get("longitude").getAsDouble(), d);
			// the app's one-step BD-09 inverse (ZnenUtils) is off by 6-25 m across China
			assertTrue(p + ": " + d[0] + " m off", d[0] < (p == ZnenConst.MAP_PROVIDER_BAIDU ? 25 : 5));
			assertEquals(3, l.get("permission").getAsInt());
			boolean gps = p != ZnenConst.MAP_PROVIDER_ANDROID;
			assertEquals(gps ? "gps" : "network", l.get("source").getAsString());
			assertEquals(new ZnenLocation(new JSONObject(l.toString())).getTimeStr(), a.textViewLocationTime.getText().toString());
			assertEquals("Accuracy: " + (gps ? 30 : 12) + " m", a.textViewLocationAccuracy.getText().toString());
			assertEquals(gps ? "GPS" : "Network", a.textViewLocationSource.getText().toString());
			assertEquals(ZnenConst.STATUS_LOCATION_GET, app.znenLocalConfiguration.getLocationStatus(0));

			a.mBtnStopUpdate.performClick();
			assertEquals(DaemonService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
			assertFalse(app.getIsDaemonServiceRunning());
			// Called by hand, because stopping the service here does not destroy it; the stop text
			// is checked after this.
			s.onDestroy();
			assertEquals(app.getString(R.string.guardian_mode_stop), notice());
			// Cleared so that the next pass's waitFor waits for a new time instead of passing on
			// this one.
			a.textViewLocationTime.setText("");
		}
	}

	@Test
	public void intervalIsKeptBetweenOneAndSixty() throws Exception {
		UpdateLocationActivity a = screen();
		// 0 is raised to 1 and 99 is lowered to 60; with no dialog choice the permission is 2.
		a.mEditInterval.setText("0");
		a.mBtnStartUpdate.performClick();
		assertEquals("1", a.mEditInterval.getText().toString());
		started(1, 2);
		// Pops the first intent so that the second started() sees the new one.
		shadowOf(app).getNextStartedService();
		a.mBtnStopUpdate.performClick();
		a.mEditInterval.setText("99");
		a.mBtnStartUpdate.performClick();
		started(60, 2);
	}

	@Test
	public void runningServiceKeepsSmallestIntervalAndHighestPermission() {
		// The first argument names the requester that stopDaemonService later releases.
		app.startDaemonService(1, 30, 0);
		shadowOf(app).getNextStartedService();
		// A second requester stops and restarts the service with the smaller interval (30 rather
		// than 60) and the higher permission (1 rather than 0).
		app.startDaemonService(2, 60, 1);
		assertNotNull(shadowOf(app).getNextStoppedService());
		started(30, 1);
		shadowOf(app).getNextStartedService();
		// 10 is smaller than 30, so the service restarts at 10; permission stays 1 although this
		// call asks for 0.
		app.startDaemonService(2, 10, 0);
		started(10, 1);
		shadowOf(app).getNextStartedService();
		// Neither 20 nor 0 improves on the running values, so nothing restarts.
		app.startDaemonService(1, 20, 0);
		assertNull(shadowOf(app).peekNextStartedService());
		// Requester 1 still holds the service, so it runs until 1 stops too.
		app.stopDaemonService(2);
		assertTrue(app.getIsDaemonServiceRunning());
		app.stopDaemonService(1);
		assertFalse(app.getIsDaemonServiceRunning());
		assertNotNull(shadowOf(app).getNextStoppedService());

		// a faster local start keeps the group's reports going
		app.startDaemonService(3, 30, 2, "hikers");
		shadowOf(app).getNextStartedService();
		app.startDaemonService(1, 10, 2);
		// The restart at interval 10 still carries requester 3's group name.
		assertEquals("hikers", started(10, 2).getStringExtra("group_name"));
	}

	@Test
	public void baiduErrorResultIsNotReported() throws Exception {
		loginAs(newUser("Indoors"), "secret");
		shadowOf(app).clearStartedServices();
		lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With both providers off, the Baidu LocationClient has nothing to listen to and answers
		// with TypeCriteriaException.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		app.znenLocalConfiguration.setMapProvider(ZnenConst.MAP_PROVIDER_BAIDU);
		app.startDaemonService(1, 5, 2);
		startNextService();
		// Lets that posted answer run before the broadcasts are checked.
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			assertNotEquals(ZnenConst.ACTION_LOCATION_CHANGED, i.getAction());
		}
	}
}
