/*
 * Drives the location group screens end to end. Ann creates a group and a DaemonService reports
 * her location tagged with the group; Bob joins with the access code, sees the distance to the
 * destination, opens the map and leaves. The Geo shadow supplies the destination point from static
 * fields, which carry over between tests, so each test sets found before a screen asks. Other
 * tests cover a destination that cannot be found and input the screens refuse.
 */
package com.ixrarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.TextOptions;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

// ShadowGeocoder keeps results per instance and leaves the blocking name lookup unshadowed
@Config(shadows = GroupTest.Geo.class)
public class GroupTest extends AppTestBase {
	@Implements(Geocoder.class)
	public static class Geo {
		/**
		 * Shared by all Geocoder instances. asked is volatile because the test polls it while the
		 * lookup may run on another thread.
		 */
		static List<Address> found;
		static volatile int asked;

		@Implementation
		protected List<Address> getFromLocationName(String name, int max, double a, double b, double c, double d) {
			asked++;
			return found;
		}
	}

	private static Activity type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
		return a;
	}

	private static String dialogText() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private void accessCode(String code) {
		// Waits until the latest dialog is the access-code prompt, whose view is an EditText, then
		// fills it in and confirms.
		waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof EditText);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(code);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void createJoinMapAndExit() throws Exception {
		// The group name is "g" plus up to five digits of nanoTime, so tests that share the server
		// seldom collide.
		String ann = newUser("Ann"), g = "g" + System.nanoTime() % 100000;
		Address dest = new Address(Locale.US);
		dest.setLatitude(39.9);
		dest.setLongitude(116.4);
		Geo.found = Arrays.asList(dest);
		Location fix = new Location("gps");
		fix.setLatitude(39.91);
		fix.setLongitude(116.4);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation("gps", fix);
		loginAs(ann, "secret");
		// Cleared so that the first service peeked at below is the one the group start asks for,
		// not one from the login.
		shadowOf(app).clearStartedServices();
		Activity main = open(new Intent(app, LocationGroupMainActivity.class));
		main.findViewById(R.id.linearLayoutCreateGroup).performClick();
		Activity create = open(nextStartedActivity(1000));
		type(create, R.id.editTextGroupName, g);
		type(create, R.id.editTextDestination, "Square");
		type(create, R.id.editTextAccessCode, "abc1");
		type(create, R.id.editTextInterval, "99").findViewById(R.id.buttonCreateGroup).performClick();
		Activity joined = open(nextStartedActivity(10000));
		// peek leaves the intent in place, so startNextService below can still take it.
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		assertEquals(app.getString(R.string.group_button_exit_group), ((TextView) joined.findViewById(R.id.buttonGroupOperation)).getText());
		StubServer.Group group = server.groups.get(g);
		long annUid = server.user(ann).uid;
		assertEquals(Arrays.asList(annUid), group.members);
		// The server holds 60, not the 99 typed.
		assertEquals(60, group.interval);
		Intent daemon = shadowOf(app).peekNextStartedService();
		assertEquals(g, daemon.getStringExtra("group_name"));
		startNextService();
		List<JsonObject> reported = server.user(ann).locations;
		// Starting the DaemonService makes it report one location, and that location carries the
		// group name.
		waitFor(() -> reported.size() == 1);
		assertEquals(g, reported.get(0).get("group_name").getAsString());

		// Bob, on another phone, joins by name
		app.joinedGroup = null;
		String bob = newUser("Bob");
		loginAs(bob, "secret");
		main = open(new Intent(app, LocationGroupMainActivity.class));
		type(main, R.id.editTextGroupName, g).findViewById(R.id.imageViewJoinGroup).performClick();
		// A wrong code keeps Bob out with the invalid-code hint; the same join with the right code
		// then opens the detail screen.
		accessCode("abc2");
		assertEquals(app.getString(R.string.hint_invalid_access_code), dialogText());
		main.findViewById(R.id.imageViewJoinGroup).performClick();
		accessCode("abc1");
		Activity detail = open(nextStartedActivity(1000));
		detail.findViewById(R.id.buttonGroupOperation).performClick();
		// A nonzero destination latitude shows that Geo's point has reached the joined group.
		waitFor(() -> app.joinedGroup != null && app.joinedGroup.getDestLatitude() != 0);
		detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
		ListView members = detail.findViewById(R.id.listViewMembers);
		// Refresh loads both members; waiting for distanceMeter > 0 means their distances to the
		// destination have been filled in.
		waitFor(() -> members.getAdapter().getCount() == 2 && ((ZnenGroupUserLocation) members.getAdapter().getItem(0)).distanceMeter > 0);
		TextView d = members.getAdapter().getView(0, null, members).findViewById(R.id.textViewDistance);
		float[] metres = new float[1];
		Location.distanceBetween(39.9, 116.4, reported.get(0).get("latitude").getAsDouble(), reported.get(0).get("longitude").getAsDouble(), metres);
		// The first row's distance must match Location.distanceBetween from the destination to
		// Ann's reported point, within 5 m.
		assertEquals(metres[0], Double.parseDouble(d.getText().toString()), 5);

		detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_show_in_map));
		Activity map = open(nextStartedActivity(1000));
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		StringBuilder texts = new StringBuilder();
		baiduMap.getOverlays().forEach(o -> texts.append(o instanceof TextOptions ? ((TextOptions) o).getText() + ";" : ""));
		// Text overlays are collected in map order: Ann's nickname, then the destination name.
		assertEquals("Ann;Square;", texts.toString());
		RoboMenuItem traffic = new RoboMenuItem(R.id.menu_traffic);
		// The traffic item toggles: the first selection turns the layer on and the second turns it
		// off.
		map.onOptionsItemSelected(traffic);
		assertTrue(baiduMap.isTrafficEnabled());
		map.onOptionsItemSelected(traffic);
		assertEquals(false, baiduMap.isTrafficEnabled());

		// Started services are cleared and stopped ones drained, so the checks after leaving see
		// only what the exit does.
		shadowOf(app).clearStartedServices();
		while (shadowOf(app).getNextStoppedService() != null);
		detail.findViewById(R.id.buttonGroupOperation).performClick();
		waitFor(detail::isFinishing);
		// Bob's exit leaves Ann as the only member, stops the DaemonService and starts no new
		// service.
		assertEquals(Arrays.asList(annUid), group.members);
		assertEquals(DaemonService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void destinationNotFoundLeavesNoPoint() throws Exception {
		loginAs(newUser("Dan"), "secret");
		ZnenGroup lost = new ZnenGroup();
		lost.setName("lost");
		lost.setDestination("Nowhere");
		app.joinedGroup = lost;
		Geo.found = Arrays.asList();
		Geo.asked = 0;
		Bundle b = new Bundle();
		b.putParcelable(LocationGroupDetailActivity.BUNDLE_KEY_GROUP, lost);
		open(new Intent(app, LocationGroupDetailActivity.class).putExtra(LocationGroupDetailActivity.INTENT_KEY_GROUP, b));
		// Once the lookup has been asked, the short sleep and the idle let its empty result reach
		// the main looper; the destination latitude must stay 0.
		waitFor(() -> Geo.asked > 0);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, lost.getDestLatitude(), 0);
	}

	@Test
	public void refusedGroupInput() throws Exception {
		loginAs(newUser("Cid"), "secret");
		Activity main = open(new Intent(app, LocationGroupMainActivity.class));
		main.findViewById(R.id.imageViewJoinGroup).performClick();
		// An empty group name is refused at once with an alert.
		assertEquals(app.getString(R.string.alert_invalid_group_name), dialogText());
		Activity create = type(open(new Intent(app, LocationGroupCreatActivity.class)), R.id.editTextGroupName, "ok");
		// The access code "a-b" is refused by the create screen as soon as the button is clicked.
		type(create, R.id.editTextAccessCode, "a-b").findViewById(R.id.buttonCreateGroup).performClick();
		assertEquals(app.getString(R.string.alert_invalid_group_access_code), dialogText());
		type(main, R.id.editTextGroupName, "none").findViewById(R.id.imageViewJoinGroup).performClick();
		// No group "none" exists on the server; the positive button of that dialog opens the
		// create screen.
		waitFor(() -> dialogText().equals(app.getString(R.string.hint_group_not_exist)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(LocationGroupCreatActivity.class.getName(), nextStartedActivity(1000).getComponent().getClassName());
	}
}
