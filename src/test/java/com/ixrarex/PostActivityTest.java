/*
 * Gives the post screen a last known GPS fix and a geocoder shadow, then checks three things. The
 * shown address must follow each new fix, a post must reach the stub server with the latest
 * coordinates, and without a fix or a reachable server the user must be told why.
 */
package com.ixrarex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@Config(shadows = PostActivityTest.ShadowPlaceGeocoder.class)
public class PostActivityTest extends AppTestBase {
	/**
	 * Returns one fixed address whose feature name is the queried coordinates. The shown text
	 * therefore changes with every fix.
	 */
	@Implements(Geocoder.class)
	public static class ShadowPlaceGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.FRANCE);
			a.setCountryName("France");
			a.setLocality("Paris");
			// Joins the values with a plain string join, so 48.8584 and 2.2945 become
			// "48.8584,2.2945".
			a.setFeatureName(lat + "," + lng);
			return Arrays.asList(a);
		}
	}

	@Test
	public void showsAddressAndPostsLocationWithText() throws Exception {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The provider is enabled and the fix is in place before the screen is built, so its first
		// lookup finds them.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(2.2945);
		fix.setLatitude(48.8584);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		Activity post = Robolectric.buildActivity(postActivity.class).setup().get();
		TextView where = post.findViewById(R.id.textViewPostCurrentLocation);
		waitFor(() -> where.getText().length() > 0);
		// The screen joins country, locality and feature name with no separator.
		assertEquals("FranceParis48.8584,2.2945", where.getText().toString());

		// the screen's first request is still out: a second one restarts it and brings the new fix
		post.findViewById(R.id.buttonPostUpdateLocation).performClick();
		fix.setLongitude(2.3376);
		fix.setLatitude(48.8606);
		shadowOf(lm).simulateLocation(fix);
		waitFor(() -> where.getText().toString().equals("FranceParis48.8606,2.3376"));

		// The nanoTime suffix keeps the text unique, so the matching post on the shared server is
		// the one this test sent.
		String text = "hello " + System.nanoTime();
		((EditText) post.findViewById(R.id.editTextPostInfo)).setText(text);
		post.findViewById(R.id.buttonPost).performClick();
		StubServer.Post[] sent = new StubServer.Post[1];
		waitFor(() -> {
			// Reads the post list under the server's lock, since the server adds to it on another
			// thread.
			synchronized (server) {
				server.legacyPosts.stream().filter(p -> text.equals(p.text)).findFirst().ifPresent(p -> sent[0] = p);
			}
			return sent[0] != null;
		});
		// The post carries the second fix, not the first, so the update button must have replaced
		// the location.
		assertEquals(2.3376, sent[0].longitude, 1e-9);
		assertEquals(48.8606, sent[0].latitude, 1e-9);
		// The test also needs the progress dialog to close once the post is done.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withoutFixOrServerThePostSaysWhy() throws Exception {
		Activity post = Robolectric.buildActivity(postActivity.class).setup().get();
		// Before any fix, posting fails locally with no request.
		post.findViewById(R.id.buttonPost).performClick();
		assertEquals(app.getString(R.string.no_available_location), ShadowToast.getTextOfLatestToast());

		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// A fix with only a time set is enough to pass the location check here; latitude and
		// longitude keep their defaults.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setTime(System.currentTimeMillis());
		post.findViewById(R.id.buttonPostUpdateLocation).performClick();
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		String url = ZnenSrvUrl.urlPostInfo;
		// Port 1 on loopback makes the connection fail. The static URL is restored in finally
		// because other tests share it.
		ZnenSrvUrl.urlPostInfo = "http://127.0.0.1:1/postinfo.php";
		try {
			post.findViewById(R.id.buttonPost).performClick();
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			ZnenSrvUrl.urlPostInfo = url;
		}
		assertEquals(app.getString(R.string.connect_failed), ShadowToast.getTextOfLatestToast());
	}
}
