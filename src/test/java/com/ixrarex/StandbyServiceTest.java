/*
 * With the standby service running for a logged-in user, other users act through the REST API or
 * the broker and each act must reach that user as a notification. Friend requests, guardian
 * changes, remote tracking and a system message are all covered. The notification must open the
 * right screen, and local state or the daemon service must change with it. A second test checks
 * that a broker which never answers does not hold up the service's start.
 */
package com.ixrarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.ServerSocket;
import java.net.Socket;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;

public class StandbyServiceTest extends AppTestBase {
	@Test
	public void pushesReachTheLoggedInUser() throws Exception {
		String me = newUser("Me"), b = newUser("Bob"), g = newUser("Gina"), c = newUser("Carl");
		long uMe = server.user(me).uid, uB = server.user(b).uid, uG = server.user(g).uid;
		server.makeFriend(uMe, uB);
		server.makeFriend(uB, uMe);
		server.makeFriend(uMe, uG).guardian = true;
		loginAs(me, "secret");
		// The service must be running before the acts below, since they reach the user only as
		// pushes.
		StandbyService svc = startStandbyService();

		// Carl is not yet a friend, so his request must open his profile.
		act(c, true, "friends/" + server.user(c).uid + "/" + uMe, "{}");
		Intent target = waitNotified("Carl" + app.getString(R.string.notify_add_you_to_friend));
		assertEquals(UserProfileActivity.class.getName(), target.getComponent().getClassName());
		assertEquals(server.user(c).uid, ((ZnenUserProfile) target.getParcelableExtra("user")).getUserID());
		// Gina is already in my friend list, so her request must open her friend settings.
		act(g, true, "friends/" + uG + "/" + uMe, "{}");
		target = waitNotified("Gina" + app.getString(R.string.notify_add_you_to_friend));
		assertEquals(FriendSettingActivity.class.getName(), target.getComponent().getClassName());
		assertEquals(uG, target.getLongExtra("uid", 0));

		act(b, false, "friends/" + uB + "/" + uMe + "/setting", "{\"guardian\":true}");
		waitNotified("Bob" + app.getString(R.string.notify_set_you_as_guardian));
		assertTrue(app.getUserMyself().getFriendByUid(uB).isHisGuardian());
		act(b, false, "friends/" + uB + "/" + uMe + "/setting", "{\"guardian\":false}");
		waitNotified("Bob" + app.getString(R.string.notify_unset_you_as_guardian));
		assertFalse(app.getUserMyself().getFriendByUid(uB).isHisGuardian());

		// The interval is sent as the string "7" but must reach the daemon as the int 7.
		act(g, false, "guardian/" + uG + "/" + uMe, "{\"enable\":true,\"interval\":\"7\"}");
		waitFor(() -> app.getIsDaemonServiceRunning());
		assertTrue(app.znenLocalConfiguration.getUpdateLocationByGuardianEnabled());
		assertEquals(7, shadowOf(app).getNextStartedService().getIntExtra("web_interval", 0));
		act(g, false, "guardian/" + uG + "/" + uMe, "{\"enable\":false,\"interval\":\"7\"}");
		waitFor(() -> !app.getIsDaemonServiceRunning());
		assertFalse(app.znenLocalConfiguration.getUpdateLocationByGuardianEnabled());
		assertEquals(DaemonService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// System messages are published straight to the broker's system topic, not through the
		// REST API.
		MqttClient pub = new MqttClient(ZnenSrvUrl.urlMsgBroker, "test" + System.nanoTime(), new MemoryPersistence());
		pub.connect();
		pub.publish(ZnenSrvUrl.topicSystem, "{\"message\":\"msg_new_version\",\"content\":{\"url\":\"http://x.example/a.apk\"}}".getBytes(), 1, false);
		pub.disconnect();
		target = waitNotified(app.getString(R.string.new_version_found));
		assertEquals(Intent.ACTION_VIEW, target.getAction());
		assertEquals("http://x.example/a.apk", target.getDataString());
		svc.onDestroy();
	}

	@Test
	public void silentBrokerDoesNotHoldTheStart() throws Exception {
		loginAs(newUser("Me"), "secret");
		String broker = ZnenSrvUrl.urlMsgBroker;
		// Port 0 takes a free port. Closing the socket at the end makes accept throw, which ends
		// the thread through the empty catch.
		try (ServerSocket silent = new ServerSocket(0)) {
			// takes each connection, answers nothing, and drops it after 1.5 s
			new Thread(() -> {
				try {
					while (true) {
						Socket s = silent.accept();
						// Holding each connection 1.5 s without answering keeps a broker handshake
						// waiting.
						Thread.sleep(1500);
						s.close();
					}
				} catch (Exception e) {
				}
			}).start();
			ZnenSrvUrl.urlMsgBroker = "tcp://127.0.0.1:" + silent.getLocalPort();
			long start = System.currentTimeMillis();
			startNextService().onDestroy();
			// The start and destroy must finish in under 2 s, so they must not wait out the silent
			// broker.
			assertTrue(System.currentTimeMillis() - start < 2000);
		} finally {
			ZnenSrvUrl.urlMsgBroker = broker;
		}
	}

	/**
	 * Sends the request as the given user with password "secret" and returns at once. Results are
	 * ignored, and the effect is checked through the notification that follows.
	 */
	private void act(String user, boolean post, String path, String json) throws Exception {
		AsyncHttpClient c = ZnenAsyncHttpClientFactory.CreateAsyncHttpClient(app.trustCertificate, user, "secret");
		String url = ZnenSrvUrl.API_HOST + ZnenSrvUrl.API_ROOT + "/" + path;
		AsyncHttpResponseHandler h = new AsyncHttpResponseHandler() {
			public void onSuccess(int s, Header[] hs, byte[] b) {}
			public void onFailure(int s, Header[] hs, byte[] b, Throwable e) {}
		};
		if (post) {
			c.post(app, url, new StringEntity(json), "application/json", h);
		} else {
			c.put(app, url, new StringEntity(json), "application/json", h);
		}
	}

	private Intent waitNotified(String text) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification[] n = new Notification[1];
		// Polls the one notification id until its text matches. Each new notification replaces the
		// previous one under that same id.
		waitFor(() -> (n[0] = shadowOf(nm).getNotification(14414)) != null
				&& text.equals(String.valueOf(n[0].extras.getCharSequence(Notification.EXTRA_TEXT))));
		// Returns the intent saved inside the notification's PendingIntent, or null when it has no
		// content intent.
		return n[0].contentIntent == null ? null : shadowOf(n[0].contentIntent).getSavedIntent();
	}
}
